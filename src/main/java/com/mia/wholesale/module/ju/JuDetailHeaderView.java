/*
 * Detail-page header that shows a title, a description and a countdown, all set by one bind call.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class JuDetailHeaderView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    /**
     * Countdown child taken from the inflated layout; bind drives it only through startCountDown.
     */
    private JuDetailCountDownView countDownView;

    public JuDetailHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ju_detail_header, this);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        countDownView = (JuDetailCountDownView) findViewById(R.id.count_down);
    }

    /**
     * Every bind restarts the countdown from startTime (elapsedRealtime) for remainingSeconds.
     */
    public void bind(String title, String desc, long startTime, long remainingSeconds) {
        titleView.setText(title);
        descView.setText(desc);
        countDownView.startCountDown(startTime, remainingSeconds);
    }

}
