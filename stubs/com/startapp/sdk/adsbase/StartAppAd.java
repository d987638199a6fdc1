package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Stand-in for the StartApp SDK's interstitial. No network is asked: once StartAppSDK was
 * initialised with a non-empty app id an ad is displayed and hidden, else it is not displayed.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean showAd(AdDisplayListener listener) {
        Ad ad = new Ad();
        if (StartAppSDK.appId.isEmpty()) {
            listener.adNotDisplayed(ad);
            return false;
        }
        listener.adDisplayed(ad);
        listener.adHidden(ad);
        return true;
    }
}
