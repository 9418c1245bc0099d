package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh frame over ultra-ptr: the header comes from PullToRefresh.makeHeader, the view
 * added with addViewForPtrFrameLayout is the one that is pulled. A pull starts only when that view
 * is scrolled to its top and pulling is enabled.
 */
public class PullToRefreshBase<T extends View> extends PtrFrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mPtrEnabled = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        PullToRefreshHeaderBase header = PullToRefresh.makeHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mPtrEnabled && mRefreshableView != null
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, mRefreshableView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /**
     * Makes the view the pulled content, filling this frame. The first view added is also the
     * refreshable view unless a subclass has set one.
     */
    @SuppressWarnings("unchecked")
    public void addViewForPtrFrameLayout(View view) {
        mContent = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mRefreshableView == null) {
            mRefreshableView = (T) view;
        }
    }

    protected void setRefreshableView(T view) {
        mRefreshableView = view;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPtrEnabled(boolean enabled) {
        mPtrEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Same as refreshComplete(): closes the header after a refresh.
     */
    public void onRefreshComplete() {
        refreshComplete();
    }
}
