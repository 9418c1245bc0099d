/*
 * A tab bar cell showing an icon above its title, plus either a numeric badge or a separate
 * indicator view. badgeNumberMode chooses which of the two a positive count reveals.
 */
package com.mia.wholesale.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class TabBarItemView extends FrameLayout {

    private TextView badgeView;
    private View indicatorView;
    private TextView titleView;

    private boolean badgeNumberMode = true;

    public TabBarItemView(Context context) {
        this(context, null);
    }

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_tab_bar_item, this);
        titleView = (TextView) findViewById(R.id.tab_item_text);
        badgeView = (TextView) findViewById(R.id.tab_item_badge);
        indicatorView = findViewById(R.id.tab_item_indicator);
    }

    /**
     * Shows at most one of badge and indicator, chosen by the mode; both are hidden when show is
     * false.
     */
    private void updateVisibility(boolean show) {
        badgeView.setVisibility(show && badgeNumberMode ? VISIBLE : GONE);
        indicatorView.setVisibility(show && !badgeNumberMode ? VISIBLE : GONE);
    }

    public void setIconAndText(int iconId, String title) {
        // The icon is the top compound drawable, and 0 leaves a side without a drawable.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        titleView.setText(title);
    }

    public void setBadgeNumber(int count) {
        // For example, 150 becomes "99+" and 5 becomes "5"; a count of 0 or below sets the text
        // but hides both views.
        String txt = count > 99 ? "99+" : "" + count;
        badgeView.setText(txt);
        updateVisibility(count > 0);
    }

    /**
     * Only stores the mode; it takes effect on the next setBadgeNumber, because updateVisibility
     * is not called here.
     */
    public void setBadgeNumberMode(boolean isBadgeNumberMode) {
        badgeNumberMode = isBadgeNumberMode;
    }
}
