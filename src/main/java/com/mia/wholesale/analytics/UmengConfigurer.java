package com.mia.wholesale.analytics;

import android.app.Application;

import com.mia.wholesale.format.ChannelUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng set-up shared by analytics and Umeng push; must run before MiaPush.start.
 */
public class UmengConfigurer {

    public static void initUmeng(Application application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannelCode(),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
    }
}
