// Stand-in for com.xiaomi.mipush.sdk.MiPushClient of the Xiaomi push client (not served by any
// registry): only the members the app calls. There is no Xiaomi push service to register with, so
// registration never completes and no registration id is ever handed out.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        // No push service: nothing is sent, no register result follows.
    }

    /**
     * @return the registration id, or null while the device is not registered (always, here).
     */
    public static String getRegId(Context context) {
        return null;
    }
}
