// Stand-in for com.tencent.bugly.crashreport.CrashReport of Bugly (crashreport_upgrade 1.4.2): the
// served classes fail JVM verification under Robolectric (Java 7 class files without stack map
// frames), so they cannot load. Only the members the app calls. Plain stand-in: there is no Bugly
// service to report to, so it keeps the settings it was given and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static class UserStrategy {
        private String appChannel;
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public synchronized UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
