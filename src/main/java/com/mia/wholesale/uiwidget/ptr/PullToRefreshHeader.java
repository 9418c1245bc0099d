/*
 * Header for a PtrFrameLayout container made of a rotating arrow, a progress indicator and a
 * status label that follow the frame's callbacks. While the user drags, crossing the frame's
 * refresh offset flips the arrow 180 degrees or back and changes the label. Refresh begin hides
 * the arrow and shows progress, prepare and complete show an unrotated arrow, and reset hides
 * both. initViews must run before resetView and every callback, since they all use the views it
 * looks up.
 */
package com.mia.wholesale.uiwidget.ptr;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;
import com.mia.wholesale.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullToRefreshHeader extends PullToRefreshHeaderBase {

    private static final String PULL_TO_REFRESH = "下拉刷新";
    private static final String RELEASE_TO_REFRESH = "释放刷新";
    private static final String REFRESHING = "火速加载中";

    /**
     * Duration in milliseconds of each arrow flip.
     */
    private static final int ROTATE_ANIM_TIME = 150;

    private TextView mTextView;
    private View mRotateView;
    private View mProgressBar;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    public PullToRefreshHeader(Context context) {
        super(context);
        initViews();
        buildAnimation();
        resetView();
    }

    private void buildAnimation() {
        // ANIMATION
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(ROTATE_ANIM_TIME);
        // Fill-after holds the arrow at -180 once the flip ends; a later clearAnimation returns it
        // to its unrotated pose.
        mFlipAnimation.setFillAfter(true);

        // Mirror of the flip, turning the arrow from -180 back to 0 around its centre.
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(ROTATE_ANIM_TIME);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            mTextView.setText(PULL_TO_REFRESH);
        } else {
            mTextView.setText(PULL_TO_REFRESH);
        }
    }

    /**
     * Only when the frame is not in pull-to-refresh mode does the label change to the release
     * text.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mTextView.setText(RELEASE_TO_REFRESH);
        }
    }

    /**
     * Clearing first drops any held rotation so the arrow is unrotated when shown again.
     */
    private void hideRotateView() {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.GONE);
    }

    private void resetView() {
        hideRotateView();
        mProgressBar.setVisibility(View.GONE);
    }

    protected void initViews() {
        inflate(getContext(), R.layout.pull_to_refresh_header, this);
        mRotateView = findViewById(R.id.pull_to_refresh_header_rotate);
        mProgressBar = findViewById(R.id.pull_to_refresh_header_progress);
        mTextView = (TextView) findViewById(R.id.pull_to_refresh_header_text);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                   byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Comparing previous and current offsets makes each crossing fire once: with offset 100, a
        // move from 102 to 97 reverses the arrow. A move that lands exactly on 100 matches neither
        // branch; the next move past it does.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Reacts only while the finger is down and the frame is in its prepare status.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mFlipAnimation);
                }
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideRotateView();
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Arrow comes back visible and unrotated with the pull label, ready for the next drag.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(PULL_TO_REFRESH);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
        mTextView.setText(PULL_TO_REFRESH);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }
}
