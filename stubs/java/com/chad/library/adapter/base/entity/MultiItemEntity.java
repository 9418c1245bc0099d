// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity of the adapter library
// BaseRecyclerViewAdapterHelper (not served by any registry): only what the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
