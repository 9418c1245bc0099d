/*
 * Lets one list switch among three prepared placeholder views, each shown through the base
 * adapter's empty-view slot. Callers register the views with setHeaderView, setFooterView and
 * setEmptyViewWithClick. They then call showHeaderView, showFooterView or showEmptyView to put one
 * of them in the slot. Each show method does nothing if its view was never registered. Only the
 * empty view reacts to taps, and it passes them to the OnEmptyClickListener.
 */
package com.mia.wholesale.module.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.wholesale.model.MYData;

import java.util.List;

/**
 * 对 BaseQuickAdapter 进行扩展，增加切换空视图的功能
 */

public abstract class MYBaseQuickAdapter<T extends MYData, K extends com.chad.library.adapter.base.BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private View headerView;
    private View footerView;
    private View emptyView;
    private OnEmptyClickListener clickListener;

    public MYBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public void showEmptyView() {
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
    }

    public void setHeaderView(View header) {
        // A null view or one that already has a parent is ignored, and the earlier header is kept.
        if (header != null && header.getParent() == null) {
            headerView = header;
        }
    }

    public void setClickListener(OnEmptyClickListener listener) {
        clickListener = listener;
    }

    public void showFooterView() {
        if (footerView != null) {
            setEmptyView(footerView);
        }
    }

    public void setEmptyViewWithClick(View footerView) {
        if (footerView != null && footerView.getParent() == null) {
            this.emptyView =  footerView;
            // The listener is read when the tap happens, so setClickListener may be called before
            // or after this.
            this.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the empty view do nothing.
                    if (clickListener != null) {
                        clickListener.onEmptyClick();
                    }
                }
            });
        }
    }

    public void showHeaderView() {
        if (headerView != null) {
            setEmptyView(headerView);
        }
    }

    public void setFooterView(View footerView) {
        // Like the header, a view that already has a parent is rejected and the earlier footer
        // stays.
        if (footerView != null && footerView.getParent() == null) {
            this.footerView =  footerView;
        }
    }

    public interface OnEmptyClickListener {
        public void onEmptyClick();
    }

}
