/*
 * RecyclerView adapter that delegates counting to a RequestAdapter and leaves item creation and
 * binding to subclass hooks. It maps every adapter position onto a real item index with modulo, so
 * the list can repeat. When looping is on and items exist, it reports Integer.MAX_VALUE items so
 * the list scrolls as if endless; otherwise it reports the real count.
 */
package com.mia.wholesale.module.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LoopRecyclerAdapter extends RecyclerView.Adapter {

    private RequestAdapter adapter;
    private boolean looping;

    public LoopRecyclerAdapter(RequestAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public LoopViewHolder createLoopHolder(ViewGroup root, int index) {
        return new LoopViewHolder(createItemView(root, index));
    }

    public static class LoopViewHolder extends RecyclerView.ViewHolder {
        public LoopViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void bindRealView(View item, int index) {
        // Example: position 7 with 3 real items binds real item 1. Binding never happens with 0
        // items, so the modulo never divides by zero.
        onBindRealView(item, index % getRealCount());
    }

    public void bindLoopHolder(LoopViewHolder holder, int index) {
        bindRealView(holder.itemView, index);
    }

    public final View createItemView(ViewGroup root, int index) {
        // onCreateViewHolder passes the view type here, not a position. With the default single
        // view type that is 0, so creation always uses real index 0.
        return onCreateRealView(root, index % getRealCount());
    }

    public void onBindRealView(View view, int realIndex) {

    }

    /**
     * The default returns null. Subclasses must override it, because a ViewHolder rejects a null
     * item view with IllegalArgumentException.
     */
    public View onCreateRealView(ViewGroup root, int realIndex) {
        return null;
    }

    @Override
    public int getItemCount() {
        int count = getRealCount();
        // Looping is used only when items exist, so an empty source still reports 0.
        return (count > 0 && looping) ? Integer.MAX_VALUE : count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindLoopHolder((LoopViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLoopHolder(viewGroup, i);
    }
}
