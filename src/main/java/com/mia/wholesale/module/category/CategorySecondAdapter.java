/*
 * Renders the flat item list built by CategoryFragment.buildItems in the sub-category grid. Each
 * view type has its own layout, and convertItem binds it by type: rows of up to three
 * sub-categories, a clickable banner image, a section title, or a plain divider. clearData empties
 * the shared list in place, so the fragment can add a fresh set afterwards.
 */
package com.mia.wholesale.module.category;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.category.CategoryData;
import com.mia.wholesale.model.category.CategorySecondaryRowData;
import com.mia.wholesale.module.category.view.CategorySecondaryRowView;

import java.util.List;

public class CategorySecondAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Type codes must match those used in buildItems and in the fragment's item decoration.
     */
    public CategorySecondAdapter(List data) {
        super(data);
        addItemType(1, R.layout.category_second_item);
        addItemType(2, R.layout.category_second_banner_view_layout);
        addItemType(3, R.layout.category_second_section_view_layout);
        addItemType(4, R.layout.category_second_divide_line);
    }

    /**
     * Clears the adapter's own list in place and redraws. The fragment adds the new items right
     * after.
     */
    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * For type 1, the layout root must be a CategorySecondaryRowView. For type 2, the root must be
     * a SimpleDraweeView, because itemView is cast directly.
     */
    protected void convertItem(BaseViewHolder helper, MultipleItem item) {
        final CategoryData category;
        switch (helper.getItemViewType()) {
            case 1: // category row
                CategorySecondaryRowData dataContent = (CategorySecondaryRowData) item.getDataContent();
                ((CategorySecondaryRowView) helper.itemView).setData(dataContent);
                break;
            case 2: // banner
                category = (CategoryData) item.getDataContent();
                SimpleDraweeView bannerView = (SimpleDraweeView) helper.itemView;
                ImageLoader.load(category.banner_image, bannerView);
                // A banner click opens the category's url in the context of the clicked view.
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUrl(v.getContext(), category.url);
                    }
                });
                break;
            case 3: // section head
                category = (CategoryData) item.getDataContent();
                helper.setText(R.id.sectionTitle, category.name);
                break;
            // The divider layout is static and needs no binding.
            case 4: // divide line
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultipleItem) item);
    }

    /**
     * Empty payload type that marks divider items (type 4).
     */
    public static class DivideLine extends MYData {

    }
}
