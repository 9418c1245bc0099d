/*
 * Text view that shows the remaining days, hours and minutes of a countdown, updated through a
 * Handler. startCountDown records a start time on the elapsedRealtime clock and a duration in
 * seconds, then posts an immediate tick. Each tick computes remain as duration minus elapsed time,
 * shows it, and posts itself again a minute later until remain reaches zero, then notifies the
 * finish listener. Attaching to a window restarts ticking and detaching stops it, so no ticks run
 * while the view is detached.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.RemainTimeUtil;
import com.mia.wholesale.model.MYRemainTime;

public class JuCountDownView extends TextView {
    private Handler handler = new Handler();
    /**
     * -1 means no countdown has started, and ticks do nothing until startCountDown is called.
     */
    private long startTimeMillis = -1;
    private long durationMillis;
    private CountDownFinishListener finishListener;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };

    public JuCountDownView(Context context) {
        this(context, null);
    }

    public JuCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JuCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void updateCountDown() {
        if (startTimeMillis != -1) {
            // startTimeMillis must come from SystemClock.elapsedRealtime because it is compared
            // against that clock.
            long timePass = SystemClock.elapsedRealtime() - startTimeMillis;
            long remain = durationMillis - timePass;
            MYRemainTime remainTime = RemainTimeUtil.toRemainTimeWithHours(remain, false);
            // Negative parts are shown as 0, so an overdue countdown displays 00.
            setText(StringResources.getString(R.string.ju_count_down, formatTwoDigits(remainTime.day > 0 ? remainTime.day : 0), formatTwoDigits(remainTime.hour > 0 ? remainTime.hour : 0), formatTwoDigits(remainTime.minute > 0 ? remainTime.minute : 0)));
            // Refresh once a minute until the time is up
            if (remain > 0) {
                handler.postDelayed(tickRunnable, 60 * 1000);
            } else {
                handler.removeCallbacks(tickRunnable);
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        }
    }

    public String formatTwoDigits(int i) {
        // Pads single digits: 7 gives "07" and 12 gives "12".
        return i > 9 ? "" + i : "0" + i;
    }

    public void startTicking() {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 0);
    }


    public void startCountDown(long startTimeMillis, long durationSeconds) {
        this.startTimeMillis = startTimeMillis;
        // 3600 seconds become 3,600,000 ms.
        this.durationMillis = durationSeconds * 1000;
        // Removing any pending tick first keeps a single tick chain when this is called again.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 0);
    }

    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        this.finishListener = listener;
    }

    public interface CountDownFinishListener {
        void onFinished();
    }
}
