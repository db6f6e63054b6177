// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appName;
    private TTCustomController customController;

    public String getAppName() {
        return appName;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public void setCustomController(TTCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        /**
         * Drops the app id, which Pangle's config keeps to start the SDK.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
