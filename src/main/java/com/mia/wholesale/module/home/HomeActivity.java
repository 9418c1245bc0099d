/*
 * Hosts four bottom tabs in a fragment tab host, each tab bound to a fragment class, and picks a
 * tab from the launching intent. onCreate builds the tabs first, then passes the intent through
 * onNewIntent. If the "re_login" flag is set, onNewIntent opens login and finishes; otherwise
 * handleIntent selects a tab. A tab index comes from the "index" query parameter of a data URI, or
 * from the "tab" int extra when there is no URI. Leaving by back needs a second press within two
 * seconds.
 */
package com.mia.wholesale.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.category.CategoryFragment;
import com.mia.wholesale.module.home.view.MYTabHost;
import com.mia.wholesale.module.home.view.TabBarItemView;
import com.mia.wholesale.module.my.MyFragment;
import com.mia.wholesale.module.setting.update.VersionChecker;
import com.mia.wholesale.module.shopping.cart.CartFragment;

@SwipeBackActivity.NoSwipeBack
public class HomeActivity extends BaseActivity implements TabHost.OnTabChangeListener, MYTabHost.OnTabUnchangedListener {
    /**
     * Describes one tab: icon, title and the fragment class that the tab host creates for it. The
     * constructor never sets badgeNumberMode, so every tab here passes false to
     * setBadgeNumberMode.
     */
    private static class TabInfo {
        int iconResId;
        String title;
        Class<?> fragmentClass;
        boolean badgeNumberMode;

        TabInfo(int iconResId, String title, Class<?> fragmentClass) {
            this.iconResId = iconResId;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * Time of the last back press that showed the quit tip. It starts at 0, so the first press
     * shows the tip.
     */
    private long lastBackPressTime;

    private MYTabHost tabHost;
    /**
     * Sized for exactly the four TabInfo entries built in initTabs. Adding a fifth entry without
     * growing this array throws ArrayIndexOutOfBoundsException.
     */
    private TabBarItemView[] tabItems = new TabBarItemView[4];

    private void handleIntent(Intent intent) {
        // -1 means no tab was requested, and the current tab is kept.
        int index = -1;
        Uri uri = intent.getData();
        if (uri != null) {
            String indexString = uri.getQueryParameter("index");
            // Only a non-empty, all-digit value is parsed. For example "index=2" selects the third
            // tab, while "index=-1" or "index=two" leaves index at -1 and selects nothing.
            if (!TextUtils.isEmpty(indexString) && TextUtils.isDigitsOnly(indexString)) {
                index = Integer.parseInt(indexString);
            }
        } else {
            // This extra is read only when there is no data URI. A URI without a valid index does
            // not fall back to it.
            index = intent.getIntExtra("tab", -1);
        }

        if (index != -1) {
            tabHost.setCurrentTab(index);
        }
    }

    private void initTabs() {
        tabHost = (MYTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        String[] tabTexts = getResources().getStringArray(R.array.home_tab_texts);
        TabInfo[] tabInfos = new TabInfo[] {
            new TabInfo(R.drawable.home_tab_icon_home, tabTexts[0], HomeFragment.class),
            new TabInfo(R.drawable.home_tab_icon_category, tabTexts[1], CategoryFragment.class),
            new TabInfo(R.drawable.home_tab_icon_cart, tabTexts[2], CartFragment.class),
            new TabInfo(R.drawable.home_tab_icon_my, tabTexts[3], MyFragment.class)
        };

        for (int i = 0; i < tabInfos.length; i++) {
            TabInfo tabInfo = tabInfos[i];
            tabItems[i] = new TabBarItemView(this);
            tabItems[i].setBadgeNumberMode(tabInfo.badgeNumberMode);
            tabItems[i].setIconAndText(tabInfo.iconResId, tabInfo.title);

            // Each tab's id is its position as a string, "0" to "3".
            TabHost.TabSpec spec = tabHost.newTabSpec(i + "").
                setIndicator(tabItems[i]);
            tabHost.addTab(spec, tabInfo.fragmentClass, null);
        }

        tabHost.setOnTabUnchangedListener(this);
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabUnchanged(int index) {}

    @Override
    public void onTabChanged(String tabId) {}

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds quits the app
        if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
            super.onBackPressed();
        } else {
            // Starts a new two-second window from this press. For example, presses at 0 s and 3 s
            // both show the tip, and a press at 4 s then leaves.
            lastBackPressTime = System.currentTimeMillis();
            CommonUtils.showToastRes(R.string.home_quit_tip);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        // tabHost must exist before handleIntent selects a tab. A cold start with "re_login" opens login.
        initTabs();
        // Reusing the new-intent path means a cold start and a relaunch into this running activity
        // handle "re_login" and tab selection the same way.
        onNewIntent(getIntent());

        // This runs even when onNewIntent has just called finish(), because finish() does not stop
        // the rest of onCreate.
        VersionChecker.checkVersion(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // finish() removes this screen once login is opened, and the return skips tab selection on
        // the closing activity.
        if (intent.getBooleanExtra("re_login", false)) {
            ActivityNavigator.openLogin(this);
            finish();
            return;
        }
        handleIntent(intent);
    }
}
