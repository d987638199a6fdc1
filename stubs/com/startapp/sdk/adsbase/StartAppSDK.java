package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's start-up: it keeps the app id that StartAppAd needs.
 */
public class StartAppSDK {
    static String appId = "";

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId == null ? "" : appId;
    }
}
