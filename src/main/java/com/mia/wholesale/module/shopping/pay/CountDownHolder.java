/*
 * Shows the order's amount due and a payment countdown in one list row, and reports to a
 * CountDownListener. The adapter constructs it, sets the listener and then calls bindCountDown.
 * That call styles the price and starts the timer from the time left against
 * SystemClock.elapsedRealtime(). The first bind also hands the holder to the listener, so the
 * owner can stop the timer later. When the timer runs out, onEnd stops the view and tells the
 * listener the countdown finished.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.pay.CountDownInfo;

public class CountDownHolder implements CountdownView.OnCountdownEndListener {
    private Context context;
    private View itemView;
    private CountdownView countdownView;
    private TextView totalPriceView;
    private CountDownListener listener;
    /**
     * Makes onCountDownAttached fire once per holder, even though bindCountDown runs again every
     * time the list is rebound.
     */
    private boolean listenerRegistered;

    public interface CountDownListener {
        public void onCountDownFinished();
        public void onCountDownAttached(CountDownHolder holder);
    }

    public CountDownHolder(Context context) {
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        itemView = LayoutInflater.from(context).inflate(R.layout.pay_countdown_item, null);
        countdownView = itemView.findViewById(R.id.countdown_view);
        totalPriceView = itemView.findViewById(R.id.pay_total_price_label);
        // Registered at inflation, before any start, so the end of every countdown reaches onEnd.
        countdownView.setOnCountdownEndListener(this);
    }

    public View getView() {
        return itemView;
    }

    @Override
    public void onEnd(CountdownView cv) {
        // The view is stopped before the listener is told, so the finished timer is not left
        // running.
        stopCountdown();
        listener.onCountDownFinished();
    }


    public void bindCountDown(CountDownInfo info) {
        String cost = "¥" + NumberFormatUtils.parseAndFormat(info.price);
        String label = DisplayUtils.getResources().getString(R.string.shopping_pay_price_label) + cost;
        // The colored span runs from the first "¥" in the label to its end, so only the currency
        // sign and the amount take the app color.
        SpannableString span = new TextSpans.SpannableBuilder(label, label.indexOf("¥"), label.length())
                .setColor(DisplayUtils.getResources().getColor(R.color.app_color)).build();
        totalPriceView.setText(span);
        // The end time is on the elapsedRealtime clock, so the two values subtract directly: with
        // an end of 1,000,000 ms and a current 940,000 ms, 60,000 ms are left.
        long time = info.endCountDownTime - SystemClock.elapsedRealtime();
        countdownView.start(time);
        if (!listenerRegistered) {
            listenerRegistered = true;
            listener.onCountDownAttached(this);
        }
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void stopCountdown() {
        if (countdownView != null) {
            countdownView.stop();
        }
    }
}
