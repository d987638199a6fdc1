/*
 * Keeps one shared set of ad network identifiers and an update-available flag, reached through the
 * static getSingleton. Every id starts as an empty string and holds whatever its setter last
 * stored. The flag starts false.
 */
package com.meldavia.malayalamgkquiztrivia.util;

/**
 * This is singleton class
 * which is used saved ids for different different ad network in one place
 */

public class MlmcgkAdsId {

    /**
     * Created when the class loads, so getSingleton returns a usable object without any setup
     * call, unless setSingleton has replaced it.
     */
    private static MlmcgkAdsId singleton = new MlmcgkAdsId();
    private boolean isUpdateAvailable = false;

    private String googleAdMobeAppId = "";
    private String googleAdMobeInterstitialId = "";
    private String fbInterstitialAdId = "";
    private String startappInterstitialAdId = "";

    private MlmcgkAdsId() {
    }

    public static MlmcgkAdsId getSingleton() {
        return singleton;
    }

    public String getGoogleAdMobeAppId() {
        return googleAdMobeAppId;
    }

    public void setGoogleAdMobeAppId(String googleAdMobeAppId) {
        this.googleAdMobeAppId = googleAdMobeAppId;
    }

    public String getGoogleAdMobeInterstitialId() {
        return googleAdMobeInterstitialId;
    }

    public void setGoogleAdMobeInterstitialId(String googleAdMobeInterstitialId) {
        this.googleAdMobeInterstitialId = googleAdMobeInterstitialId;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        isUpdateAvailable = updateAvailable;
    }

    /**
     * Swaps the shared instance. Later getSingleton calls see only the values of the new object,
     * and values set on the old one are no longer reachable through it.
     */
    public static void setSingleton(MlmcgkAdsId singleton) {
        MlmcgkAdsId.singleton = singleton;
    }

    public String getFbInterstitialAdId() {
        return fbInterstitialAdId;
    }

    public void setFbInterstitialAdId(String fbInterstitialAdId) {
        this.fbInterstitialAdId = fbInterstitialAdId;
    }

    public String getStartappInterstitialAdId() {
        return startappInterstitialAdId;
    }

    public void setStartappInterstitialAdId(String startappInterstitialAdId) {
        this.startappInterstitialAdId = startappInterstitialAdId;
    }
}
