// Stand-in for com.umeng.commonsdk.statistics.common.MLog of Umeng common 9.5.6 (the served
// classes fail JVM verification under Robolectric): only the member the app calls; writes to the
// Android log.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void i(String msg) {
        Log.i("MobclickAgent", msg);
    }
}
