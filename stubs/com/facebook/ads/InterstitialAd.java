package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's interstitial. No network is asked: an ad loads when its
 * placement id is non-empty and fails with onError otherwise; show() displays and dismisses it,
 * after which it must be loaded again.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = placementId != null && !placementId.isEmpty();
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No placement id"));
            }
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // All three callbacks run before show() returns, whereas the real SDK shows a full-screen
        // ad and reports dismissal only when the user closes it.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
