/*
 * Push settings made only through Builder. The Xiaomi app id and key are the only options, and
 * setting them is what turns Xiaomi push on.
 */
package com.mia.push;

/**
 * 推送配置
 */
@SuppressWarnings("unused")
public class PushConfig {

    private boolean miPushEnabled;
    private String appId;
    private String appKey;

    // 只能通过Builder创建
    private PushConfig() {
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isMiPushEnabled() {
        return miPushEnabled;
    }

    @SuppressWarnings("WeakerAccess")
    public String getAppId() {
        return appId;
    }

    @SuppressWarnings("WeakerAccess")
    public String getAppKey() {
        return appKey;
    }

    /**PushConfig的Builder*/
    public static class Builder {
        private boolean miPushEnabled;
        private String appId;
        private String appKey;

        public Builder setAppIdAndKey(final String appId, final String appKey) {
            if(appId == null || appKey == null) {
                throw new IllegalArgumentException("appId or appKey is null.");
            }
            // Both values must be non-null, and supplying them is the only way miPushEnabled
            // becomes true.
            this.miPushEnabled = true;
            this.appId = appId;
            this.appKey = appKey;
            return this;
        }

        public PushConfig build() {
            // A builder that was never given an id and key yields a disabled config with a null id
            // and key, which MiaPush routes to Umeng.
            PushConfig pushConfig = new PushConfig();
            pushConfig.miPushEnabled = miPushEnabled;
            pushConfig.appId = appId;
            pushConfig.appKey = appKey;
            return pushConfig;
        }
    }
}
