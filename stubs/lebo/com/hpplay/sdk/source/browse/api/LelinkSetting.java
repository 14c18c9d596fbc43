// Stand-in for the Lebo cast SDK's LelinkSetting: the app id and secret.
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {
    final String appId, appSecret;

    LelinkSetting(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static class LelinkSettingBuilder {
        private final String appId, appSecret;

        public LelinkSettingBuilder(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public LelinkSetting build() { return new LelinkSetting(appId, appSecret); }
    }
}
