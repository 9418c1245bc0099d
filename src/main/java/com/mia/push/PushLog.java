/*
 * Static helpers for debug logging under the "mia_push" tag, for detecting a Xiaomi device by its
 * manufacturer, and for telling whether the code runs in the app's main process.
 */
package com.mia.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 调试日志通道
 */
@SuppressWarnings("WeakerAccess")
class PushLog {

    static boolean debug = false;

    static void log(String message) {
        if(debug) {
            // Writes output only when debug is on, prefixed with the active channel name.
            Log.i("mia_push", MiaPush.getName() + "=>" + message);
        }
    }

    static void setDebug(final boolean debug) {
        PushLog.debug = debug;
    }

    static boolean isMiui() {
        String manufacturer = Build.MANUFACTURER;
        log("manufacturer:" + manufacturer);
        return "Xiaomi".equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断是否为包名对应的主进程
     */
    static boolean isMainProcess(final Context context) {
        String processName = getProcessName();
        // If the process name can't be read, the process is assumed to be the main one.
        return processName == null || context.getPackageName().equals(processName);
    }

    /**
     * 获取当前进程名
     */
    private static String getProcessName() {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes. trim strips these, since it
            // removes every char up to U+0020 from both ends.
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
