/*
 * A FragmentTabHost that reports re-selection of the current tab to an optional listener. It
 * swallows exceptions thrown by the base class while attaching or switching tabs.
 */
package com.mia.wholesale.module.home.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MYTabHost extends FragmentTabHost {

    private OnTabUnchangedListener listener;
    public MYTabHost(Context context) {
        this(context, null);
    }

    public MYTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyTabUnchanged(int tabIndex) {
        if(listener != null) {
            listener.onTabUnchanged(tabIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            // failures while attaching are ignored
        }
    }

    /**
     * The listener fires before the switch, and only when the index equals the current tab. The
     * base call still runs afterwards.
     */
    @Override
    public void setCurrentTab(int index) {
        if (index == getCurrentTab()) {
            notifyTabUnchanged(index);
        }
        try {
            super.setCurrentTab(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTabUnchangedListener(OnTabUnchangedListener listener) {
        this.listener = listener;
    }

    public interface OnTabUnchangedListener {
        void onTabUnchanged(int tabIndex);
    }
}
