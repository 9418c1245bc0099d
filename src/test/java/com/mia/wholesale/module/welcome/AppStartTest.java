package com.mia.wholesale.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.account.login.PasswordLoginView;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as its host starts it: launcher, splash, login with a seed user, home feed from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(AppStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the phone and password on the login screen's password page and taps the login button. */
    public static void logIn(Activity login, String phone, String password) {
        PasswordLoginView page = find(login.getWindow().getDecorView(), PasswordLoginView.class);
        ((MYDeleteEditText) page.findViewById(R.id.username)).setEditTextContent(phone);
        ((MYDeleteEditText) page.findViewById(R.id.password)).setEditTextContent(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void startsAtLoginThenHomeShowsTheFeed() throws Exception {
        final Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());

        logIn(login, "13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = next(login);
        assertEquals(HomeActivity.class, home.getClass());
        final RecyclerView feed = find(home.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        System.out.println("HOME SHOWS: " + shownTexts(home.getWindow().getDecorView()));

        // With the user saved, the next start goes straight home.
        assertEquals(HomeActivity.class, launch().getClass());
    }
}
