/*
 * Called by the pull-to-refresh lists when their end is reached, to load more.
 */
package com.mia.commons.widget.ptr;

public interface OnLoadMoreListener {
    void onLoadMore();
}
