/*
 * Lets the user drag an activity's page to the right to close it. attachToActivity moves the
 * activity's content root into a SlidingPaneLayout, above an empty view, and puts this layout in
 * its place; once the pane is fully opened the activity finishes with no window animation. Slide
 * progress is kept in mSlideOffset and drives a left-edge shadow drawn beside the page. Private
 * SlidingPaneLayout fields are written by reflection to remove the overhang and to switch sliding
 * on or off.
 */
package com.mia.wholesale.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mia.wholesale.R;

import java.lang.reflect.Field;

public class SwipeBackLayout extends FrameLayout implements SlidingPaneLayout.PanelSlideListener {

    private static final int FULL_ALPHA = 255;
    // 拖动关闭页面时候的左边阴影
    private Drawable mShadowLeft;
    private Activity mActivity;

    // 页面是否可以被滑动关闭
    private boolean mIsSwipeEnable = true;

    // 滑动因子(页面完整显示的时候为0,被拖动关闭时逐渐变为1)
    private float mSlideOffset;

    private SlidingPaneLayout mSlidingPaneLayout;

    private Rect mTmpRect;

    public SwipeBackLayout(Context context) {
        super(context);

        mSlidingPaneLayout = new SlidingPaneLayout(context);
        mSlidingPaneLayout.setPanelSlideListener(this);
        // A transparent fade color keeps the view underneath from being dimmed while the page
        // slides.
        mSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        // add the slide pane into the parent layout
        addView(mSlidingPaneLayout);

        try {
            // Zero overhang lets the opened page slide completely off-screen instead of leaving an
            // edge visible; if reflection fails, the trace is printed and the default overhang
            // stays.
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(mSlidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShadowLeft = getResources().getDrawable(R.drawable.swipe_back_shadow_left);
    }

    private void drawShadow(Canvas canvas) {
        if (mTmpRect == null) {
            mTmpRect = new Rect();
        }
        // Child 1 is the content root added by attachToActivity, so this needs that call first;
        // the shadow fills a strip of its intrinsic width just left of that view.
        mSlidingPaneLayout.getChildAt(1).getHitRect(mTmpRect);
        mShadowLeft.setBounds(mTmpRect.left - mShadowLeft.getIntrinsicWidth(),
                mTmpRect.top, mTmpRect.left, mTmpRect.bottom);
        // Fades as the page leaves: an offset of 0.4 gives (1 - 0.4) * 255 = 153.
        int alpha = (int) ((1.0 - mSlideOffset) * FULL_ALPHA);
        mShadowLeft.setAlpha(alpha);
        mShadowLeft.draw(canvas);
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // Reads the theme's window background so a content root without its own background stays
        // opaque while sliding.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = array.getResourceId(0, 0);
        array.recycle();
        final View v = new View(getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSlidingPaneLayout.addView(v, 0);

        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup decorChild = (ViewGroup) content.getChildAt(0);
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundResource(background);
        }
        // The content root has to be removed from its parent before the pane can take it as a
        // child.
        content.removeView(decorChild);
        mSlidingPaneLayout.addView(decorChild, 1);
        content.addView(this);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mSlidingPaneLayout) {
            if (mSlideOffset > 0) {
                drawShadow(canvas);
            }
        }
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring runs first so the saved flag is written after the pane has recalculated its
        // own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 每次测量后重新设置 mSlidingPaneLayout.mCanSlide
        setSwipeEnable(mIsSwipeEnable);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Stores the 0..1 progress and requests a redraw so drawChild repaints the shadow with the
        // new alpha.
        mSlideOffset = slideOffset;
        invalidate();
    }

    @Override
    public void onPanelOpened(View panel) {
        // Opened means the page has been dragged fully aside; before attachToActivity mActivity is
        // null and nothing happens.
        if (mActivity != null) {
            mActivity.finish();
            // Skip the window animation.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    /**
     * The requested value is remembered even if the reflective write fails, and onMeasure
     * reapplies it after each measure pass.
     */
    public void setSwipeEnable(boolean isEnable) {
        try {
            mIsSwipeEnable = isEnable;
            Field f_canSlide = mSlidingPaneLayout.getClass().getDeclaredField("mCanSlide");
            f_canSlide.setAccessible(true);
            f_canSlide.set(mSlidingPaneLayout, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
