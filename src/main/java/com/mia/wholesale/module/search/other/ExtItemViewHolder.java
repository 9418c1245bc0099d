/*
 * Wraps one inflated filter option FrameLayout as a RecyclerView row, and the layout field keeps
 * the same view that the superclass holds as itemView.
 */
package com.mia.wholesale.module.search.other;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/**
 * 筛选更多view holder
 *
 */

 class ExtItemViewHolder extends RecyclerView.ViewHolder {

     public FrameLayout layout;

     public ExtItemViewHolder(FrameLayout layout) {
         super(layout);
         this.layout = layout;
     }
 }
