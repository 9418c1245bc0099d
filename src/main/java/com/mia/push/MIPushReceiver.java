/*
 * Receives Xiaomi push SDK callbacks and forwards each one as a Message to the static handler held
 * by XiaomiPushChannel. The app's PushCallback therefore runs on the thread that handler was
 * created on. MessageHandler unpacks each message type, pulls the user and stat ids from the push
 * extras and calls the matching callback method. The handler exists only after
 * XiaomiPushChannel.register has run in the main process.
 */
package com.mia.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

/**
 * 小米推送消息监听器
 */
public class MIPushReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage message) {
        XiaomiPushChannel.getHandler()
                .obtainMessage(MessageHandler.MESSAGE_ARRIVED, message)
                .sendToTarget();
    }

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
        XiaomiPushChannel.getHandler()
                .obtainMessage(MessageHandler.MESSAGE_CLICKED, message)
                .sendToTarget();
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        // Only a successful "register" command (result code 0) is forwarded. The registration id
        // is read from the SDK rather than from the command message.
        if(message != null && "register".equals(message.getCommand()) && message.getResultCode() == 0L) {
            XiaomiPushChannel.getHandler()
                    .obtainMessage(MessageHandler.MESSAGE_REGISTER_RESULT, MiPushClient.getRegId(context))
                    .sendToTarget();
        }
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that called
     * XiaomiPushChannel.register.
     */
    static class MessageHandler extends Handler {
        static final int MESSAGE_REGISTER_RESULT = 0x00;
        static final int MESSAGE_CLICKED = 0x01;
        static final int MESSAGE_ARRIVED = 0x02;

        @Override
        public void handleMessage(final Message msg) {
            MiaPush.PushCallback callback = XiaomiPushChannel.getCallback();
            // Messages that are handled before a callback is set are dropped, not kept.
            if(callback == null) return;
            switch (msg.what) {
                case MESSAGE_REGISTER_RESULT:
                    // 注册获得token
                    String token = (String) msg.obj;
                    PushLog.log("token:" + token);
                    callback.onToken(token);
                    break;
                case MESSAGE_CLICKED:
                    // 点击了notification
                    MiPushMessage clickMessage = (MiPushMessage) msg.obj;
                    PushLog.log("message click:" + clickMessage);
                    Map<String, String> clickExtra = clickMessage != null ? clickMessage.getExtra() : null;
                    // Click extras use keys with the "taskparam." prefix, unlike the arrival case
                    // below. A missing message or extras map gives null ids.
                    String clickUserId = clickExtra != null ? clickExtra.get("taskparam.mia_user_id") : null;
                    String clickStatId = clickExtra != null ? clickExtra.get("taskparam.mia_stat_id") : null;
                    callback.onMessageClicked(clickMessage != null ? clickMessage.getContent() : null, clickUserId, clickStatId);
                    break;
                case MESSAGE_ARRIVED:
                    // 收到消息
                    MiPushMessage arrivedMessage = (MiPushMessage) msg.obj;
                    PushLog.log("message arrived:" + arrivedMessage);
                    Map<String, String> arrivedExtra = arrivedMessage != null ? arrivedMessage.getExtra() : null;
                    // Only the stat id is reported on arrival.
                    String arrivedStatId = arrivedExtra != null ? arrivedExtra.get("mia_stat_id") : null;
                    callback.onMessageArrived(arrivedStatId);
                    break;
            }
        }
    }
}
