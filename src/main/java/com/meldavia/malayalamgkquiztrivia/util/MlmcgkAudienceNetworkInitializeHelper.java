/*
 * Starts the Audience Network SDK for a context only when the SDK reports that it is not yet
 * initialized. It registers a new instance of this class as the listener, and onInitialized logs
 * the SDK's result message at error level under the FBAudienceNetwork tag.
 */
package com.meldavia.malayalamgkquiztrivia.util;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * This is the Facebook Network intilize helper class
 */

public class MlmcgkAudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new MlmcgkAudienceNetworkInitializeHelper())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.e("FBAudienceNetwork", result.getMessage());
    }
}
