package com.mia.commons.widget.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that can be pulled to refresh. When the last shown item comes within the remain
 * count of the end, the load-more listener is asked for more, once per item count (again after a
 * scroll that stops at the end).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private final RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mLoadMoreRemainCount;
    private int mLastLoadMoreCount = -1;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearEnd()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isNearEnd() && recyclerView.getAdapter().getItemCount() != mLastLoadMoreCount) {
                    loadMore();
                }
            }
        });
        addViewForPtrFrameLayout(mRecyclerView);
    }

    private boolean isNearEnd() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int childCount = mRecyclerView.getChildCount();
        if (adapter == null || childCount == 0) {
            return false;
        }
        View lastChild = mRecyclerView.getChildAt(childCount - 1);
        int lastPosition = mRecyclerView.getChildAdapterPosition(lastChild);
        return lastPosition >= adapter.getItemCount() - 1 - mLoadMoreRemainCount;
    }

    private void loadMore() {
        if (mOnLoadMoreListener != null) {
            mLastLoadMoreCount = mRecyclerView.getAdapter().getItemCount();
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * How many items may still be below the last shown one when loading more starts.
     */
    public void setLoadMoreRemainCount(int remainCount) {
        mLoadMoreRemainCount = remainCount;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mLastLoadMoreCount = -1;
        mRecyclerView.setAdapter(adapter);
    }
}
