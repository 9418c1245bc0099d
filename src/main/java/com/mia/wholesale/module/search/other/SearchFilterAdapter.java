/*
 * Binds a list of filter groups into search_filter_item rows and hands each SearchFilterExtData to
 * the row's SearchFilterItemView, which builds its own options grid or price fields.
 */
package com.mia.wholesale.module.search.other;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.wholesale.R;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.module.search.view.SearchFilterItemView;

import java.util.List;

public class SearchFilterAdapter extends BaseQuickAdapter<SearchFilterExtData, BaseViewHolder> {


    public SearchFilterAdapter(@Nullable List<SearchFilterExtData> data) {
        super(R.layout.search_filter_item, data);
    }

    protected void bindFilterItem(BaseViewHolder holder, SearchFilterExtData filterExtData) {
        // The root view of the row layout must be a SearchFilterItemView, or this cast fails.
        final SearchFilterItemView filterItemView = (SearchFilterItemView) holder.itemView;
        filterItemView.setData(filterExtData);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFilterExtData item) {
        bindFilterItem(helper, item);
    }
}
