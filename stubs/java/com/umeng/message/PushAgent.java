// Stand-in for com.umeng.message.PushAgent of Umeng push 6.0.1: the served classes fail JVM
// verification under Robolectric (Java 7 class files without stack map frames), so they cannot
// load. Only the members the app calls. There is no Umeng push service here, so registering makes
// the device token on the device itself (one per install, kept in the app's preferences) and
// reports it on the main thread, as the SDK does. No messages arrive, so the handlers are not kept.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push", TOKEN = "device_token";
    private static PushAgent instance;
    private SharedPreferences prefs;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (getRegistrationId() == null) {
            prefs.edit().putString(TOKEN, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final String token = getRegistrationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /**
     * @return the device token, or null while this install has not registered.
     */
    public String getRegistrationId() {
        return prefs.getString(TOKEN, null);
    }

    public void onAppStart() {
    }
}
