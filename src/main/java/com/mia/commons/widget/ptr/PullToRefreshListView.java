/*
 * Wraps a ListView, held in a FrameLayout that can also hold an empty view, as the pulled content
 * of the refresh frame, and adds paging at its end. The scroll callbacks call loadMore when the
 * last data row is visible. loadMore sets the loading flag and records the item count, and the
 * adapter's DataSetObserver clears the flag when the data changes. An adapter set through
 * setAdapter is watched by that observer and resets the paging state.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh. Scrolling to its end asks the load-more listener for
 * more; the footer shows loading until the adapter changes, and "finished" when the end is reached
 * again with no new rows.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final ListView mListView;
    private final FrameLayout mContentLayout;
    private final PullToRefreshLoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ListAdapter mAdapter;
    /**
     * Item count, headers and footer included, at the last request; -1 means none yet, so the
     * first arrival at the end always counts as new.
     */
    private int mLastLoadMoreCount = -1;
    /**
     * True from a request until the adapter reports a change, blocking further requests meanwhile.
     */
    private boolean mLoading;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mLoading = false;
            mLoadMoreView.initLoadMoreView();
        }

        @Override
        public void onInvalidated() {
            mLoading = false;
            mLoadMoreView.initLoadMoreView();
        }
    };

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        mLoadMoreView = new PullToRefreshLoadMoreView(context);
        mLoadMoreView.initLoadMoreView();
        // Added as not selectable, so the footer cannot be chosen like a data row.
        mListView.addFooterView(mLoadMoreView, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // An idle stop at the end repeats the last count when the adapter changed without
                // adding rows, which makes loadMore show the finished footer; onScroll alone would
                // not, since it skips an unchanged count.
                if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
                    loadMore(view.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isAtEnd() && totalItemCount != mLastLoadMoreCount) {
                    loadMore(totalItemCount);
                }
            }
        });
        setRefreshableView(mListView);
        // The list sits in a frame so that an empty view can be shown in its place.
        mContentLayout = new FrameLayout(context);
        mContentLayout.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addViewForPtrFrameLayout(mContentLayout);
    }

    private boolean isAtEnd() {
        int count = mListView.getCount();
        int dataCount = count - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        // Example: 1 header, 20 rows and 1 footer give count 22, and the end is reached once
        // position 20, the last row, is visible, before the footer itself shows.
        return dataCount > 0 && mListView.getLastVisiblePosition() >= count - 1 - mListView.getFooterViewsCount();
    }

    private void loadMore(int count) {
        // Skipped while loading, so repeated scroll events during one request do not stack up
        // calls.
        if (mOnLoadMoreListener == null || mLoading) {
            return;
        }
        // The same count as the last request means the previous load added no rows: the footer
        // shows its end state, yet the listener is still called.
        if (count == mLastLoadMoreCount) {
            mLoadMoreView.loadMoreComplete();
        } else {
            mLoadMoreView.setVisibility(VISIBLE);
            mLoadMoreView.isLoading(true);
            mLoading = true;
        }
        mLastLoadMoreCount = count;
        mOnLoadMoreListener.onLoadMore();
    }

    /**
     * Shows the footer's end state, for a listener that has no more to load.
     */
    public void loadMoreComplete() {
        mLoadMoreView.loadMoreComplete();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter starts paging over, so a count from the old one cannot mark it finished.
        mLastLoadMoreCount = -1;
        mLoading = false;
        mListView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    /**
     * Shows the view in place of the list while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        // An empty view with no parent joins the frame above the list; one already in a layout is
        // only registered with the ListView.
        if (emptyView.getParent() == null) {
            mContentLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mListView.setEmptyView(emptyView);
    }
}
