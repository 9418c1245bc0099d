// Stand-in for com.umeng.message.UmengNotificationClickHandler of Umeng push 6.0.1 (the served
// classes fail JVM verification under Robolectric): the click handler the app extends.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
