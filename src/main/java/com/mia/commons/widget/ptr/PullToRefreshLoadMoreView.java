/*
 * Footer for a list that shows a spinner and a status text while more items load. The flag
 * mIsLoadComplete is set by loadMoreComplete and cleared by initLoadMoreView; while it is set,
 * resetToLoadingState leaves the finished text in place. initLoadMoreView hides the footer, while
 * loadMoreComplete and showLoadNetworkError make it visible.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.R;
import com.mia.commons.display.DisplayUtils;

public class PullToRefreshLoadMoreView extends LinearLayout {

    private ProgressBar mLoading;
    private TextView mLoadingText;

    private boolean mIsLoadComplete;

    public PullToRefreshLoadMoreView(Context context) {
        this(context, null);
    }

    public PullToRefreshLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.mia_commons_ptr_load_more, this);

        // AbsListView params are the kind a list expects of its child views: full width, height
        // from content.
        setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 10 dp of padding on all four sides, converted to pixels.
        final int p = DisplayUtils.dpToPx(10.0F);
        setPadding(p, p, p, p);

        mLoading = (ProgressBar) findViewById(R.id.mia_commons_ptr_load_more_progress);
        mLoadingText = (TextView) findViewById(R.id.mia_commons_ptr_load_more_text);
    }

    /**
     * Clears the complete flag, so later resetToLoadingState calls take effect again.
     */
    public void initLoadMoreView() {
        mIsLoadComplete = false;
        this.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoadingText.setText(R.string.mia_commons_ptr_load_more_loading_text);
    }

    /**
     * Changes only the spinner and text; the footer's own visibility and the complete flag stay as
     * they are.
     */
    public void isLoading(boolean isLoading) {
        if (isLoading) {
            mLoading.setVisibility(VISIBLE);
            mLoadingText.setText(R.string.mia_commons_ptr_load_more_loading_text);
        } else {
            mLoading.setVisibility(GONE);
            mLoadingText.setText(R.string.mia_commons_ptr_load_more_load_finish);
        }
    }

    public void loadMoreComplete() {
        mIsLoadComplete = true;
        this.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mLoadingText.setText(R.string.mia_commons_ptr_load_more_load_finish);
    }

    /**
     * Does nothing after loadMoreComplete until initLoadMoreView runs again.
     */
    public void resetToLoadingState() {
        if (!mIsLoadComplete) {
            mLoading.setVisibility(VISIBLE);
            mLoadingText.setText(R.string.mia_commons_ptr_load_more_loading_text);
        }
    }

    /**
     * Null or empty text is ignored, keeping the current message.
     */
    public void setLoadMoreText(String loadMoreText) {
        if (!TextUtils.isEmpty(loadMoreText)) {
            mLoadingText.setText(loadMoreText);
        }
    }

    /**
     * Leaves mIsLoadComplete unchanged, so a following resetToLoadingState brings back the spinner
     * unless loading had completed.
     */
    public void showLoadNetworkError() {
        this.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mLoadingText.setText(R.string.mia_commons_ptr_load_more_error_text);
    }
}
