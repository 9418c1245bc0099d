// Stand-in for com.tencent.bugly.crashreport.CrashReport of Bugly (crashreport_upgrade 1.4.2): the
// served classes fail JVM verification under Robolectric (Java 7 class files without stack map
// frames), so they cannot load. Only the members the app calls. Plain stand-in: there is no Bugly
// service to report to, so it reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String appChannel) {
            return this;
        }

        public synchronized UserStrategy setUploadProcess(boolean uploadProcess) {
            return this;
        }
    }
}
