package com.mia.wholesale.analytics;

import android.app.Application;

import com.mia.wholesale.format.ChannelUtils;
import com.mia.wholesale.format.CommonUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reporting through Bugly, set up once per process from AppContext.init.
 */
public class CrashReporter {

    public static void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(ChannelUtils.getChannelCode());
        // Only the main process uploads reports.
        strategy.setUploadProcess(CommonUtils.isMainProcess());
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
