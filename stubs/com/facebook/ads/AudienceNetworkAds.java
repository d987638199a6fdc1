package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's start-up: initialising succeeds at once, once.
 */
public class AudienceNetworkAds {
    private static boolean initialized = false;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public String getMessage() {
            return "Initialized";
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Succeeds and calls the listener before returning; the real SDK initialises in the
         * background and reports later.
         */
        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult());
            }
        }
    }
}
