// Stand-in for com.umeng.analytics.MobclickAgent of Umeng common 9.5.6 (the served classes fail JVM
// verification under Robolectric): only the members the app calls. Plain stand-in: there is no
// analytics service, so page visits are not recorded anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
