/*
 * Counts down a duration measured from a start time on the elapsedRealtime clock, showing the
 * days, hours and minutes left. startCountDown sets the start and duration and schedules tick on
 * the main-thread Handler. tick then reschedules itself every minute until the time runs out and
 * then calls the finish listener once. Attaching to a window restarts ticking and detaching stops
 * it, so no callbacks run while the view is off screen.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.RemainTimeUtil;
import com.mia.wholesale.model.MYRemainTime;

public class JuDetailCountDownView extends LinearLayout {
	private TextView dayView;
	private TextView hourView;
	private TextView minuteView;
	/**
	 * -1 marks "no countdown set"; tick does nothing until startCountDown supplies a real start
	 * time.
	 */
	private long startTime = -1;
	private long durationMillis;
	private Handler handler = new Handler();
	private CountDownFinishListener finishListener;

	public JuDetailCountDownView(Context context) {
		super(context);
		initViews();
	}

	public JuDetailCountDownView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public JuDetailCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private Runnable tickRunnable = new Runnable() {
		@Override public void run() {
			tick();
		}
	};

	private void initViews() {
		inflate(getContext(), R.layout.ju_detail_count_down, this);
		dayView = (TextView) findViewById(R.id.day);
		hourView = (TextView) findViewById(R.id.hour);
		minuteView = (TextView) findViewById(R.id.minute);
	}

	private void tick() {
		if (startTime != -1) {
			// The duration minus the time elapsed since startTime. For example, a 3600-second
			// duration seen 10 minutes after start leaves 3,000,000 ms.
			long remainTime = durationMillis - (SystemClock.elapsedRealtime() - startTime);
			MYRemainTime remainTimeObject = RemainTimeUtil.toRemainTimeWithHours(remainTime, false);
			dayView.setText("" + remainTimeObject.day);
			hourView.setText("" + remainTimeObject.hour);
			minuteView.setText("" + remainTimeObject.minute);
			// Only minutes are shown, so refresh once a minute
			if (remainTime > 0) {
				handler.postDelayed(tickRunnable, 60 * 1000);
			} else {
				// When time is up the pending tick is cancelled and the listener notified. Later
				// ticks, for example after re-attaching, call it again.
				handler.removeCallbacks(tickRunnable);
				if (finishListener != null) {
					finishListener.onCountDownFinished();
				}
			}
		}
	}

	/**
	 * Restarts from the stored start and duration, so the display catches up with time passed
	 * while detached.
	 */
	public void startTicking() {
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, 0);
	}

	/**
	 * Both startTime and the ticking use elapsedRealtime, so the countdown ignores wall-clock
	 * changes. The seconds are converted to milliseconds here.
	 */
	public void startCountDown(long startTime, long durationSeconds) {
		this.startTime = startTime;
		this.durationMillis = 1000 * durationSeconds;
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, 0);
	}

	public void stopTicking() {
		handler.removeCallbacks(tickRunnable);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTicking();
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTicking();
	}

	public void setCountDownFinishListener(CountDownFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public interface CountDownFinishListener {
		void onCountDownFinished();
	}
}
