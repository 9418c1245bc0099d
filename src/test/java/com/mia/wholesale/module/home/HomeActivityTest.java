/*
 * Checks HomeActivity's tab host for a logged-in account. It covers which tab opens from a tab
 * extra or from a link's index query, and the back press that first warns with a toast and then
 * finishes on the second press. It also covers onNewIntent, which either switches tabs or, when
 * re_login is set, finishes and starts the login screen. The shown helper resolves the visible tab
 * by looking up, in the fragment manager, the tab host's current tag.
 */
package com.mia.wholesale.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.category.CategoryFragment;
import com.mia.wholesale.module.home.view.MYTabHost;
import com.mia.wholesale.module.my.MyFragment;
import com.mia.wholesale.module.shopping.cart.CartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host: four tabs, the tab a link or an extra asks for, and two backs to quit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    /**
     * Runs before each test, so every home screen here is built for the same logged-in account.
     */
    @Before
    public void logInFirst() throws Exception {
        logInAs("13800000003", "111111");
    }

    private static Fragment shown(HomeActivity home) {
        MYTabHost tabs = (MYTabHost) home.findViewById(android.R.id.tabhost);
        // Tab tags are also the fragment tags, so the current tab tag finds the visible tab's
        // fragment.
        return home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    @Test
    public void opensTheTabTheExtraOrTheLinkAsksFor() {
        // Tab indexes count from zero: 3 is the fourth tab, the my fragment, and 2 and 1 below are
        // the cart and the category tabs.
        Intent byExtra = new Intent().putExtra("tab", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, byExtra).setup().get();
        assertTrue(shownTexts(home.getWindow().getDecorView()).containsAll(Arrays.asList("首页", "分类", "购物车", "我的")));
        assertTrue(shown(home) instanceof MyFragment);

        // A link's index wins over the extra.
        Intent byLink = new Intent(Intent.ACTION_VIEW, Uri.parse("miamdb://home?index=2")).putExtra("tab", 1);
        // The extra asks for tab 1, but the link's index=2 decides, so the cart fragment shows.
        home = Robolectric.buildActivity(HomeActivity.class, byLink).setup().get();
        assertTrue(shown(home) instanceof CartFragment);
    }

    @Test
    public void theSecondBackWithinTwoSecondsQuits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first press only warns with a toast, and the activity stays alive.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // No clock time passes between the two presses, so the second one falls inside the
        // two-second window and finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewIntentSwitchesTabOrSendsToLogin() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        controller.newIntent(new Intent().putExtra("tab", 1));
        // Idling the main looper lets any posted tab switch run before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof CategoryFragment);

        // re_login finishes the home screen at once and starts the login screen, checked without
        // idling the looper.
        controller.newIntent(new Intent().putExtra("re_login", true));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
