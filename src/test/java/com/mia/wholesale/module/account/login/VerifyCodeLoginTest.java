package com.mia.wholesale.module.account.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS tab of the login screen: get a code, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeLoginTest extends AppTestSupport {

    private static VerifyCodeLoginView smsTab(Activity login) {
        ((ViewPager) login.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        return find(login.getWindow().getDecorView(), VerifyCodeLoginView.class);
    }

    @Test
    public void getsACodeThenLogsInWithIt() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        VerifyCodeLoginView tab = smsTab(login);
        ((MYDeleteEditText) tab.findViewById(R.id.username)).setEditTextContent("13800000002");
        final Button getCode = (Button) tab.findViewById(R.id.account_login_get_verify_code);
        getCode.performClick();
        // the countdown starts once the server has sent the code
        waitFor(() -> getCode.getText().toString().matches(".*\\d+.*"));
        assertFalse(getCode.isClickable());

        ((MYDeleteEditText) tab.findViewById(R.id.password)).setEditTextContent(server.verifyCode("13800000002"));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000002", UserSession.getUser().cell_phone);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPhoneThatIsNotElevenDigitsGetsNoCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        VerifyCodeLoginView tab = smsTab(login);
        ((MYDeleteEditText) tab.findViewById(R.id.username)).setEditTextContent("1380000000");
        Button getCode = (Button) tab.findViewById(R.id.account_login_get_verify_code);
        getCode.performClick();
        // read before the main looper runs, so no reply can have come: the toast is the app's own,
        // and the button, which the app turns off before it sends a request, is still on
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isClickable());
    }
}
