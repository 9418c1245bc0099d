/*
 * Checks the login screen against the test server. A wrong password must end in a showing dialog
 * that carries the server's message, with no screen started. A login must also hand the device's
 * push token to the server. The second test first waits for the Umeng id to be stored for the
 * second phone. It then sets the manufacturer to Xiaomi and calls onCreate again, and expects the
 * MiPush id to be stored under the xiaomi provider.
 */
package com.mia.wholesale.module.account.login;

import android.app.Application;
import android.app.Dialog;

import com.google.gson.JsonObject;

import com.mia.wholesale.AppTestSupport;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000001", "wrong-password");
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && shownTexts(dialog.getWindow().getDecorView()).contains("手机号或密码错误");
        });
        // getNextStartedActivity gives null only when no screen was started, so the login screen
        // stayed.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static boolean serverHoldsToken(String provider, String token) {
        JsonObject user = server.account("13800000002").getAsJsonObject("user");
        // has is checked first, because the account carries no push_provider before a token is
        // stored. The provider and the token must both match.
        return user.has("push_provider") && provider.equals(user.get("push_provider").getAsString())
                && token.equals(user.get("device_token").getAsString());
    }

    @Test
    public void theServerGetsThePushTokenOnLoginAndOnAXiaomiRegisterResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logInAs("13800000002", "654321"); // another phone: Umeng's token goes with the login
        String token = PushAgent.getInstance(app).getRegistrationId();
        waitFor(() -> serverHoldsToken("umeng", token));

        ShadowBuild.setManufacturer("Xiaomi");
        app.onCreate(); // the process starting again, logged in, on a Xiaomi phone
        waitFor(() -> MiPushClient.getRegId(app) != null && serverHoldsToken("xiaomi", MiPushClient.getRegId(app)));
    }
}
