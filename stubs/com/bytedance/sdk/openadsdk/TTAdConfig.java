// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

/** SDK settings given to TTAdSdk.init. */
public class TTAdConfig {
    /**
     * Stored but never read here, unlike the SDK, which starts with this app id.
     */
    private String appId;
    private String appName;
    private String data;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /** Extra settings as a JSON array of name/value pairs, e.g. personal_ads_type. */
        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
