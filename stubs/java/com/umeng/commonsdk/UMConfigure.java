// Stand-in for com.umeng.commonsdk.UMConfigure of Umeng common 9.5.6: the served classes fail JVM
// verification under Robolectric (Java 7 class files without stack map frames), so they cannot
// load. Only the members the app calls. Plain stand-in: keeps whether init ran in this process.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initStatus;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initStatus = true;
    }

    public static boolean getInitStatus() {
        return initStatus;
    }
}
