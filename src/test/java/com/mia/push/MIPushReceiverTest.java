/*
 * Robolectric tests for tapped MiPush notifications. Before each test the manufacturer is set to
 * Xiaomi and the application's onCreate is run again so MiaPush reports the xiaomi channel. tap
 * then broadcasts a clicked MiPushMessage to the app's own package, the way the MiPush SDK
 * delivers one.
 */
package com.mia.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.webview.WebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a Xiaomi phone a tapped push notification opens its link. */
@RunWith(RobolectricTestRunner.class)
public class MIPushReceiverTest extends AppTestSupport {

    private Application app;

    @Before
    public void startOnAXiaomiPhone() {
        ShadowBuild.setManufacturer("Xiaomi");
        app = RuntimeEnvironment.getApplication();
        app.onCreate(); // the process starting again, now on a Xiaomi phone
        assertEquals("xiaomi", MiaPush.getName());
    }

    private void tap(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.getExtra().put("taskparam.mia_stat_id", "s1");
        // key_clicked set to true marks the message as tapped, and setPackage keeps the broadcast
        // within this app.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", message).putExtra("key_clicked", true));
    }

    @Test
    public void tappedWebLinkOpensInTheAppsWebPage() throws Exception {
        logInAs("13800000001", "123456");
        tap("http://127.0.0.1/help.html");
        // The activity is started from the application context, so the test polls the
        // application's started-activity queue until the receiver's work has run.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A web link opens WebViewActivity flagged to start home when it finishes, and the loaded
        // URL is checked by prefix so anything appended to the link still passes.
        assertTrue(intent.getBooleanExtra("start_home_when_finish", false));
        assertEquals(WebViewActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()
                .startsWith("http://127.0.0.1/help.html"));
    }

    @Test
    public void tapWhileLoggedOutOpensLogin() throws Exception {
        // Without a login, even an app-scheme link leads to LoginActivity.
        tap("miamdb://orderList");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
