// Stand-in for com.umeng.message.UmengMessageHandler of Umeng push 6.0.1 (the served classes fail
// JVM verification under Robolectric): the arrival handler the app extends. Plain stand-in: no push
// service delivers messages, so there is no notification to show.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
