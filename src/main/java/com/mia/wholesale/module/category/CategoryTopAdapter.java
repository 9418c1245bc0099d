/*
 * Adapter for the top-level category list, with a single view type. Each item binds its
 * CategoryData and adapter position to a CategoryTopView. The view then receives the fragment's
 * selection listener, so clicks go back to CategoryFragment.onCategorySelected.
 */
package com.mia.wholesale.module.category;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.wholesale.R;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.category.CategoryData;
import com.mia.wholesale.module.category.view.CategoryTopView;

import java.util.List;

public class CategoryTopAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Set by the fragment. Views bound before it is set only receive it the next time they are
     * bound.
     */
    private CategoryTopView.OnTopCategorySelectedChangeListener selectedListener;

    public CategoryTopAdapter(List data) {
        super(data);
        addItemType(1, R.layout.category_top_item_layout);
    }

    protected void convertItem(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                CategoryData data = (CategoryData) item.getDataContent();
                ((CategoryTopView) helper.itemView).bind(data, helper.getAdapterPosition());
                if (selectedListener != null) {
                    ((CategoryTopView) helper.itemView).setOnTopCategorySelectedChangeListener(selectedListener);
                }
                break;
        }
    }

    public void setSelectedListener(CategoryTopView.OnTopCategorySelectedChangeListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultipleItem) item);
    }
}
