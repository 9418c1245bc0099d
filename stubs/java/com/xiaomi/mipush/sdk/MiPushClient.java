// Stand-in for com.xiaomi.mipush.sdk.MiPushClient of the Xiaomi push client (not served by any
// registry): only the members the app calls. There is no Xiaomi push service here, so registering
// makes the registration id on the device itself (one per install, kept in the app's preferences)
// and hands the register result to the app's receiver as a broadcast, as the client does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String PREFS = "mipush", REG_ID = "reg_id";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(REG_ID, null) == null) {
            prefs.edit().putString(REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushCommandMessage("register", 0)));
    }

    /**
     * @return the registration id, or null while this install has not registered.
     */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, null);
    }
}
