/*
 * Implements a ViewPager whose touch paging starts disabled and can be switched on with
 * setCanNotScroll(false). When disabled, both the intercept and touch handlers return false, so
 * drags do not move the pager and children still receive touches.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MiaViewPager extends ViewPager {
    private boolean isCanNotScroll = true;  //默认不能滑动

	public MiaViewPager(Context context) {
		this(context, null);
	}

	public MiaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanNotScroll(boolean isCanNotScroll) {
		this.isCanNotScroll = isCanNotScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled, this returns false without calling the superclass, so the pager never
		// takes over a gesture.
		return !isCanNotScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !isCanNotScroll && super.onTouchEvent(event);
	}
}
