/*
 * Starts the push SDK and installs one callback. A new device token is sent to the server only
 * while a user is logged in. A tapped notification opens either the login screen or the
 * notification's link. getPushProvider maps the active provider name to the numeric code sent with
 * the token.
 */
package com.mia.wholesale.format;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mia.push.MiaPush;
import com.mia.push.PushConfig;
import com.mia.wholesale.api.HomeApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.module.account.login.LoginActivity;

public class PushManager {
    public static String getPushProvider() {
        // The two recognized provider names map to "1" and "2". A null or any other name yields an
        // empty string.
        String provider = "";
        String name = MiaPush.getName();
        if (name != null) {
            if ("xiaomi".equals(name)) {
                provider = "1";
            } else if ("umeng".equals(name)) {
                provider = "2";
            }
        }
        return provider;
    }

    public static void initPush(Context context) {
        PushConfig config = new PushConfig.Builder()
                .setAppIdAndKey("YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY")
                .build();
        MiaPush.setDebug(false);
        MiaPush.start(context, config);
        MiaPush.setCallback(new MiaPush.NoOpPushCallback() {
            @Override
            public void onToken(String token) {
                // Tokens that arrive while logged out are not sent.
                if (UserSession.isLoggedIn()) {
                    HomeApi.registerDeviceToken(token, getPushProvider());
                }
            }

            @Override
            public void onMessageClicked(String url, String msgId, String title) {
                try {
                    // The application context is used because the callback runs outside any
                    // activity, which is why each intent also needs NEW_TASK.
                    Context context = AppContext.getApplication();

                    if (!UserSession.isLoggedIn()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        String targetUrl = url.startsWith("http")?"miamdb://web?url=" + Uri.encode(url): url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("start_home_when_finish", true);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
