// Stand-in for com.umeng.message.PushAgent of Umeng push 6.0.1: the served classes fail JVM
// verification under Robolectric (Java 7 class files without stack map frames), so they cannot
// load. Only the members the app calls. Plain stand-in: there is no Umeng push service, so
// registration fails (reported on the main thread, as the SDK does) and no token is handed out.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;

    private int displayNotificationNumber;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service");
            }
        });
    }

    /**
     * @return the device token, or null while not registered (always, here).
     */
    public String getRegistrationId() {
        return null;
    }

    public void onAppStart() {
    }
}
