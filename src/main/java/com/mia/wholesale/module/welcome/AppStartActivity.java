/*
 * Shows a full-screen splash that cannot be backed out of, then after half a second routes to the
 * home screen or the login screen depending on whether a user session exists. onCreate posts a
 * delayed message to a Handler that uses this activity as its callback, so the routing happens in
 * handleMessage on the main thread, which then finishes the splash.
 */
package com.mia.wholesale.module.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.setting.update.VersionChecker;

@SwipeBackActivity.NoSwipeBack
public class AppStartActivity extends BaseActivity implements Handler.Callback {
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (UserSession.isLoggedIn()) {
            ActivityNavigator.openHome(this);
        } else {
            ActivityNavigator.openLogin(this);
        }
        // Finishing here removes the splash from the back stack, so back from home or login does
        // not return to it.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.welcome_splash);
        Handler handler = new Handler(this);
        // The message id 0 is never checked; any message arriving at handleMessage triggers
        // routing.
        handler.sendEmptyMessageDelayed(0, 500L);
        VersionChecker.reset();
    }
}
