/*
 * Renders an order action button that can also show a pay-remaining countdown. setButtonInfo
 * styles the button and sends clicks, with the bound info, to a PayButtonClickListener.
 * updateRemainTime turns an absolute elapsed-realtime deadline into a remaining duration and
 * starts a RemainTimeCounter. Its one-second ticks rewrite the label through showRemainTime, and
 * when it finishes it switches to the go-pay label and disables the view. Each start cancels the
 * previous counter, and detaching from the window cancels the current one.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.RemainTimeUtil;
import com.mia.wholesale.model.MYRemainTime;
import com.mia.wholesale.model.OrderButtonInfo;

public class MiaOrderPayTextView extends TextView implements View.OnClickListener {

    /**
     * Holds the latest counter so that a restart or a detach can cancel it; it stays null until
     * the first startCountDown.
     */
    private RemainTimeCounter countDownTimer;

    private OrderButtonInfo buttonInfo;

    private PayButtonClickListener clickListener;

    public MiaOrderPayTextView(Context context) {
        this(context, null);
    }

    public MiaOrderPayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinWidth(DisplayUtils.dpToPx(70.0F));
        setBackgroundResource(R.drawable.order_list_btn_bg_selector);
        setTextColor(getContext().getResources().getColorStateList(R.color.order_list_btn_text_selector));
    }

    private void setEnableColor(boolean enable) {
        setEnabled(enable);
    }

    /**
     * A non-positive remaining time starts no countdown and only disables the view, leaving its
     * current text in place.
     */
    private void setOrderRemainTime(long time) {
        if (time > 0) {
            MYRemainTime remainTime = RemainTimeUtil.toRemainTime(time);
            String displayText = StringResources.getString(R.string.order_list_pay_remain_time, remainTime.hour,
                    remainTime.minute, remainTime.second);
            setText(displayText);
            startCountDown(time);
        } else {
            setEnableColor(false);
        }
    }

    public void showGoPayLabel() {
        setText(R.string.order_list_go_pay);
        setEnableColor(false);
    }

    /**
     * 开启CountDown
     *
     * @param time 毫秒
     */
    public void startCountDown(long time) {
        //取消正在计时的计时器
        cancelCountDown();
        // The field is replaced with the new counter, so only the newest one can be cancelled
        // later.
        countDownTimer = new RemainTimeCounter(time);
        countDownTimer.start();
    }

    /**
     * endTime is on the SystemClock.elapsedRealtime() clock; for example, an endTime set 90000 ms
     * ahead of now starts a 90000 ms counter. payRemainMillis only gates the call through its
     * sign.
     */
    public void updateRemainTime(long payRemainMillis, long endTime) {
        if (payRemainMillis > 0) {
            setOrderRemainTime(endTime - SystemClock.elapsedRealtime());
        }
    }

    public void showRemainTime(MYRemainTime remainTime) {
        String displayText = StringResources.getString(R.string.order_list_pay_remain_time, remainTime.hour,
                remainTime.minute, remainTime.second);
        setText(displayText);
        // Each tick re-enables the button, undoing a disable left by an earlier expired or
        // finished countdown.
        setEnableColor(true);
    }

    /**
     * 停止倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until both a listener and button info have been set.
        if (clickListener != null) {
            if (buttonInfo != null) {
                clickListener.onPayButtonClick(buttonInfo);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating a view that is no longer on screen.
        cancelCountDown();
    }

    public void setButtonInfo(OrderButtonInfo info) {
        this.buttonInfo = info;
        // With null info only the field is cleared, so the text, style and click listener keep
        // their earlier values, but clicks become no-ops.
        if (info != null) {
            setText(info.name);
            setTextSize(13);
            setGravity(Gravity.CENTER);
            setSelected(info.isHighLight());
            setOnClickListener(this);
        }
    }

    public void setOnOrderButtonClickListener(PayButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface PayButtonClickListener {
        void onPayButtonClick(OrderButtonInfo info);
    }

    public class RemainTimeCounter extends CountDownTimer {

        public RemainTimeCounter(long millisInFuture) {
            // Ticks every 1000 ms, so the label updates once per second.
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            // When the countdown expires, the button shows the go-pay label and is disabled.
            showGoPayLabel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MYRemainTime remainTime = RemainTimeUtil.toRemainTime(millisUntilFinished);
            showRemainTime(remainTime);
        }
    }
}
