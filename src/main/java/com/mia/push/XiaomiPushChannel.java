/*
 * Xiaomi implementation of PushChannel. It keeps its handler and callback in static fields so that
 * MIPushReceiver can reach them through the static getters.
 */
package com.mia.push;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.mipush.sdk.MiPushClient;

class XiaomiPushChannel implements PushChannel {

    private static Handler handler = null;
    private static MiaPush.PushCallback callback;

    @SuppressWarnings("WeakerAccess")
    static Handler getHandler() {
        return handler;
    }

    @SuppressWarnings("WeakerAccess")
    static MiaPush.PushCallback getCallback() {
        return callback;
    }

    @Override
    public String getName() {
        return "xiaomi";
    }

    @Override
    public String getRegistrationId(final Context context) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void register(final Context context, final PushConfig configure) {
        // Other processes skip registration and never get a handler.
        if (PushLog.isMainProcess(context)) {
            // configure is non-null here, because MiaPush picks this channel only for a config
            // with Xiaomi push enabled.
            MiPushClient.registerPush(context, configure.getAppId(), configure.getAppKey());
            handler = new MIPushReceiver.MessageHandler();
        }
    }

    @Override
    public void setCallback(final MiaPush.PushCallback callback) {
        XiaomiPushChannel.callback = callback;
    }

    @Override
    public void onAppStart(final Context context) {
        // do nothing.
    }
}
