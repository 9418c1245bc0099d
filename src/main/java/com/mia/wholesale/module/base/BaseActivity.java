/*
 * Common base for app screens, built on the swipe-back activity. It throttles touch input, resets
 * resources to a default configuration, and wires the shared header's left button to close the
 * screen. It also hooks push start-up, analytics pause and resume, and status bar styling into the
 * lifecycle. finish can reopen the home screen when the launching intent asks for it. Several
 * lifecycle callbacks catch exceptions and only print them.
 */
package com.mia.wholesale.module.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mia.commons.widget.CommonHeader;
import com.mia.push.MiaPush;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SwipeBackActivity {
    protected CommonHeader header;
    private long lastTouchTime;

    /**
     * Call only after the content view is set, because the header is looked up by id; a layout
     * without commonHeader makes the next line throw NullPointerException.
     */
    public void initHeader() {
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /**
     * Subclasses return true to let every touch through without the 500 ms gap check.
     */
    protected boolean shouldSkipDebounce() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unless debounce is skipped, only events with action index 0 reach the window; other
        // pointer events are consumed and dropped.
        if (shouldSkipDebounce() || ev.getActionIndex() == 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                long gap = SystemClock.elapsedRealtime() - lastTouchTime;
                // Example: a down at 700 ms passes and is recorded, and a down at 1000 ms has a
                // 300 ms gap, so it is swallowed. lastTouchTime stays at 700, so a down at 1200 ms
                // passes.
                if (shouldSkipDebounce() || gap >= 500) { // debounce 500ms
                    lastTouchTime = SystemClock.elapsedRealtime();
                } else {
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    public int getDefaultTheme() {
        return 0;
    }

    public int getTimeout() {
        return 1000;
    }

    @Override
    public void finish() {
        Intent request = getIntent();
        // Only intents carrying start_home_when_finish set to true open home first; the extra
        // defaults to false.
        if (request != null && request.getBooleanExtra("start_home_when_finish", false)) {
            ActivityNavigator.openHome(this);
        }
        super.finish();
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared resources to a default Configuration before returning them,
        // so device settings such as font scale do not change what the app reads.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the push library the app has started each time any subclass screen is created.
        MiaPush.onAppStart(getApplication());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        try {
            // super.onPause runs before the analytics pause call, and an exception from either is
            // printed and swallowed.
            super.onPause();
            MobclickAgent.onPause(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Styling waits for onPostCreate, which comes after subclasses have set their content in
        // onCreate.
        StatusBarUtil.applyStatusBarStyle(this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            MobclickAgent.onResume(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Exceptions thrown while saving state are printed instead of crashing the screen.
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
