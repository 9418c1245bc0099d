/*
 * Draws one discount row in a list: a title, a condition line, up to three product thumbnails, a
 * buy status and a countdown. The thumbnails cannot be sized until the container is measured, so a
 * one-shot layout listener creates them and binds if setInfo already ran. bindInfo fills every
 * part from info and starts the countdown, and isActive decides from info's start time and
 * remaining seconds whether the row reads as active and whether a tap opens the detail screen.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.JuInfo;

public class JuItemView extends LinearLayout implements View.OnClickListener, JuCountDownView.CountDownFinishListener {
	private LinearLayout productContainer;
	private TextView conditionView;
	private TextView titleView;
	private TextView buyStatusView;
	private JuCountDownView countDownView;
	private View countDownContainer;
	private JuInfo info;
	private View bottomGap;

	public JuItemView(Context context) {
		super(context);
		initViews();
	}

	public JuItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public JuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.ju_item, this);
		productContainer = (LinearLayout) findViewById(R.id.product_container);
		// Runs once: the listener removes itself on its first call, so the three thumbnails are
		// added only once per view, even when the view is reused for other rows.
		productContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				// The method was renamed in Jelly Bean, so older versions use the earlier name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					productContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					productContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// Three square thumbnails sharing the measured width
				int width = (productContainer.getMeasuredWidth() - DisplayUtils.dpToPx(60)) / 3;
				for (int i = 0; i < 3; i++) {
					JuProductImageView imageView = new JuProductImageView(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
					layoutParams.leftMargin = DisplayUtils.dpToPx(10);
					imageView.setLayoutParams(layoutParams);
					productContainer.addView(imageView);
				}
				// This bind fills the thumbnails just created. If info is not set yet, setInfo
				// binds them later.
				if (info != null) {
					bindInfo();
				}
			}
		});
		titleView = (TextView) findViewById(R.id.title);
		conditionView = (TextView) findViewById(R.id.condition);
		countDownView = (JuCountDownView) findViewById(R.id.count_down);
		countDownView.setCountDownFinishListener(this);
		buyStatusView = (TextView) findViewById(R.id.buy_status);
		countDownContainer = findViewById(R.id.count_down_container);
		bottomGap = findViewById(R.id.bottom_gap);
		setOnClickListener(this);
	}

	private void bindInfo() {
		if (info.items == null || info.items.isEmpty()) {
			productContainer.setVisibility(View.GONE);
		} else {
			productContainer.setVisibility(View.VISIBLE);
			// Before the first layout the container has no children, so this loop does nothing.
			// Once it has children, the first items fill thumbnails and unused ones are hidden, so
			// a 2-item discount hides the third.
			for (int i = 0; i < productContainer.getChildCount(); i++) {
				if (info.items.size() > i) {
					JuProductImageView child = (JuProductImageView) productContainer.getChildAt(i);
					child.setVisibility(View.VISIBLE);
					child.bind(info.items.get(i));
				} else {
					productContainer.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
		titleView.setText(info.name);
		String conditionText = StringResources.getString(R.string.ju_buy_condition, info.quantity);
		// Colours all of the condition text but its last two characters in red.
		SpannableString spannable = new TextSpans.SpannableBuilder(conditionText, 0, conditionText.length() - 2)
				.setColor(0xFFFF1F26).build();
		conditionView.setText(spannable);
		updateBuyStatus();
		// Restarts the countdown on every bind, so a recycled row shows the new discount's time.
		countDownView.startCountDown(info.startTime, info.remaining_time);
	}

	private boolean isActive() {
		// remaining_time is in seconds and startTime in elapsedRealtime milliseconds. For example,
		// 120 s remaining with 150 s elapsed gives -30,000 ms, so the row is inactive.
		long remainTime = info.remaining_time * 1000L - (SystemClock.elapsedRealtime() - info.startTime);
		return remainTime > 0;
	}

	private void updateBuyStatus() {
		if (isActive()) {
			buyStatusView.setEnabled(true);
			buyStatusView.setText(R.string.ju_buy_status_active);
			countDownContainer.setEnabled(true);
			countDownView.setEnabled(true);
		} else {
			buyStatusView.setEnabled(false);
			buyStatusView.setText(R.string.ju_buy_status_finish);
			countDownContainer.setEnabled(false);
			countDownView.setEnabled(false);
		}
	}

	/**
	 * Called when the countdown ends, so the status and countdown switch to their disabled look
	 * without a rebind.
	 */
	@Override public void onFinished() {
		Log.e("....", "......finish");
		updateBuyStatus();
	}

	public void setInfo(JuInfo info) {
		this.info = info;
		bindInfo();
	}

	@Override public void onClick(View v) {
		// Taps on finished discounts do nothing.
		if (isActive()) {
			ActivityNavigator.openJuDetailById(getContext(), info.id);
		}
	}

	/**
	 * Toggles both the bottom gap and the condition line together.
	 */
	public void setHomeConfig(boolean showHomeStyle) {
		bottomGap.setVisibility(showHomeStyle ? View.VISIBLE : View.GONE);
		conditionView.setVisibility(showHomeStyle ? View.VISIBLE : View.GONE);
	}
}
