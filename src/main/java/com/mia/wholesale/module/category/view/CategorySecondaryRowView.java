/*
 * Displays one grid row of up to three sub-category cells. The three CategorySecondView children
 * are created once in the constructor and reused on every setData. refreshItems fills one cell per
 * category and hides the rest. onClick maps the tapped cell's index back to its category, then
 * opens that category's url or, without one, a search by its id and name.
 */
package com.mia.wholesale.module.category.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.category.CategoryData;
import com.mia.wholesale.model.category.CategorySecondaryRowData;

/**
 * 包含三个二级分类的行
 */
public class CategorySecondaryRowView extends LinearLayout implements View.OnClickListener {
    /**
     * Outer cells get EDGE_MARGIN on their outside edge. Each side between neighbours gets
     * ITEM_GAP, so adjacent cells end up 2 × 18dp = 36dp apart.
     */
    private static final int EDGE_MARGIN = DisplayUtils.dpToPx(3.0F);
    private static final int ITEM_GAP = DisplayUtils.dpToPx(18.0F);

    private CategorySecondaryRowData rowData;

    public CategorySecondaryRowView(Context context) {
        this(context, null);
    }

    public CategorySecondaryRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySecondaryRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        addItemViews();
    }

    private void addItemViews() {
        // There are always exactly three children, so rowData may hold at most three categories,
        // which matches the chunks built by buildItems.
        for (int i = 0; i < 3; i++) {
            CategorySecondView categorySecondView;
            categorySecondView = new CategorySecondView(getContext());
            ViewGroup.LayoutParams params;
            // Zero width with weight 1 splits the row's width equally among the three cells.
            params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
            // Since i runs from 0 to 2, i % 3 equals i, and case 2 is the rightmost cell.
            switch (i % 3) {
                case 0:
                    ((LayoutParams) params).leftMargin = EDGE_MARGIN;
                    ((LayoutParams) params).rightMargin = ITEM_GAP;
                    break;
                case 1:
                    ((LayoutParams) params).leftMargin = ITEM_GAP;
                    ((LayoutParams) params).rightMargin = ITEM_GAP;
                    break;
                case 2:
                    ((LayoutParams) params).leftMargin = ITEM_GAP;
                    ((LayoutParams) params).rightMargin = EDGE_MARGIN;
                    break;
            }
            addView(categorySecondView, params);
            categorySecondView.setOnClickListener(this);
        }
    }

    /**
     * A null rowData leaves the cells as they were, and a null categorys list hides all three
     * cells.
     */
    private void refreshItems() {
        if (rowData != null) {
            int size = rowData.categorys == null ? 0 : rowData.categorys.size();
            for (int i = 0; i < size; i++) {
                View childAt = getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                CategoryData category = rowData.categorys.get(i);
                ((CategorySecondView) childAt).setData(category);
            }
            for (int i = size; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                // INVISIBLE keeps the unused cells' weighted width, so a short last row still
                // lines up with the full rows above.
                childAt.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (rowData != null && rowData.categorys != null) {
            // The child index equals the index in categorys because refreshItems fills cell i from
            // category i.
            int index = indexOfChild(v);
            CategoryData category = rowData.categorys.get(index);
            if (category != null) {
                // A non-empty url takes priority. Otherwise search results open for the category's
                // id and name with the source "category".
                if (!TextUtils.isEmpty(category.url)) {
                    ActivityNavigator.openUrl(getContext(), category.url);
                } else {
                    ActivityNavigator.openSearchResults(getContext(), category.id, category.name, "category");
                }
            }
        }
    }

    public void setData(CategorySecondaryRowData rowData) {
        this.rowData = rowData;
        refreshItems();
    }
}
