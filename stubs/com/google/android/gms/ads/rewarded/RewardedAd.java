package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad; the app only declares a field of it.
 */
public class RewardedAd {
}
