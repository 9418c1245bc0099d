package com.mia.commons.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.commons.R;

/**
 * Switches a page between loading, content, empty and network-error states. The content view is
 * the page's own; the loading and error views come from mia_commons_page_view_loading and
 * mia_commons_page_view_network_error. A click on the error view shows loading and asks the
 * listener to load again.
 */
public class PageLoadingView extends FrameLayout {

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }

    private View mContentView;
    private View mLoadingView;
    private View mNetworkErrorView;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private OnErrorRefreshClickListener mOnErrorRefreshClickListener;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = inflate(context, R.layout.mia_commons_page_view_loading, null);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNetworkErrorView = inflate(context, R.layout.mia_commons_page_view_network_error, null);
        mNetworkErrorView.setVisibility(GONE);
        addView(mNetworkErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNetworkErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        if (mOnErrorRefreshClickListener != null) {
            showLoading();
            mOnErrorRefreshClickListener.onErrorRefreshClick();
        }
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        mOnErrorRefreshClickListener = listener;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyView != null && mEmptyView != emptyView) {
            mEmptyView.setVisibility(GONE);
        }
        mEmptyView = emptyView;
        mEmptyView.setVisibility(GONE);
        if (emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Uses the view with this id in the same layout as the empty view.
     */
    public void setEmptyView(int emptyViewId) {
        setEmptyView(getRootView().findViewById(emptyViewId));
    }

    /**
     * Text of the default empty view; it becomes the empty view if none was set.
     */
    public void setEmptyText(String text) {
        if (mEmptyTextView == null) {
            mEmptyTextView = new TextView(getContext());
            mEmptyTextView.setGravity(Gravity.CENTER);
            mEmptyTextView.setTextColor(Color.GRAY);
            if (mEmptyView == null) {
                setEmptyView(mEmptyTextView);
            }
        }
        mEmptyTextView.setText(text);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void showLoading() {
        setVisible(mContentView, false);
        setVisible(mEmptyView, false);
        setVisible(mNetworkErrorView, false);
        setVisible(mLoadingView, true);
    }

    public void showNetworkError() {
        setVisible(mContentView, false);
        setVisible(mEmptyView, false);
        setVisible(mLoadingView, false);
        setVisible(mNetworkErrorView, true);
    }

    public void showContent() {
        setVisible(mEmptyView, false);
        showContent(true);
    }

    /**
     * Ends loading or error and shows or hides the content, leaving the empty view as it is.
     */
    public void showContent(boolean show) {
        setVisible(mLoadingView, false);
        setVisible(mNetworkErrorView, false);
        setVisible(mContentView, show);
    }

    public void showEmpty() {
        setVisible(mContentView, false);
        showEmpty(true);
    }

    /**
     * Ends loading or error and shows or hides the empty view, leaving the content as it is.
     */
    public void showEmpty(boolean show) {
        setVisible(mLoadingView, false);
        setVisible(mNetworkErrorView, false);
        setVisible(mEmptyView, show);
    }

    public boolean isContentShow() {
        return mContentView != null && mContentView.getVisibility() == VISIBLE;
    }

    /**
     * Nothing posts a refresh to pages here, so there is nothing to subscribe to.
     */
    public void subscribeRefreshEvent(Object subscriber) {
    }
}
