/*
 * Shows a horizontal tip bar whose text comes from setTip; tapping anywhere on the bar opens the
 * supplementary pay identity screen.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;

public class RealNameAuthTip extends LinearLayout implements View.OnClickListener {

    private TextView tipView;

    public RealNameAuthTip(Context context) {
        super(context);
        initView();
    }

    public RealNameAuthTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RealNameAuthTip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the bar is styled, inflated and clickable whether it is
     * built in code or from XML.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFAE6);
        inflate(getContext(), R.layout.order_list_real_name_auth_tip, this);
        tipView = (TextView) findViewById(R.id.tip);
        setOnClickListener(this);
    }

    public void setTip(String tip) {
        // The order list calls this with the server's tip text only when that text is not empty,
        // and hides the bar otherwise.
        tipView.setText(tip);
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSupplementPayIdentify(getContext());
    }
}
