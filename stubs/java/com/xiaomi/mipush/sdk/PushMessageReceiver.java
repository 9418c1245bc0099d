// Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver of the Xiaomi push client (not served by
// any registry): the receiver base class the app extends, with only the callbacks it overrides.
// A broadcast carrying a message under "key_message" is handed to the matching callback: a
// MiPushCommandMessage to onReceiveRegisterResult, a MiPushMessage to onNotificationMessageArrived
// or, when the broadcast says it was clicked, to onNotificationMessageClicked.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String KEY_MESSAGE = "key_message";
    static final String KEY_CLICKED = "key_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
        } else if (message instanceof MiPushMessage) {
            if (intent.getBooleanExtra(KEY_CLICKED, false)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
