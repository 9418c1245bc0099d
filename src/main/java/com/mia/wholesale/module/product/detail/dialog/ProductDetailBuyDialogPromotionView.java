/*
 * Shows a titled, wrapping set of promotion chips that act as a single-choice group, which can
 * also be fully cleared. bindPromotions rebuilds the chips and tags each one with its promotion
 * id. A click clears every chip, toggles the tapped one, and reports the id and its new state to
 * the listener. setItemEnabled finds chips by their order among the non-null promotions.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.FlowLayout;
import com.mia.wholesale.R;
import com.mia.wholesale.model.ProductSalePromotionInfo;

import java.util.ArrayList;

public class ProductDetailBuyDialogPromotionView extends LinearLayout implements View.OnClickListener {

    /**
     * Ten dp converted to pixels once, when the class loads, and used for both the row and column
     * gaps.
     */
    private static final int spacing = DisplayUtils.dpToPx(10.0F);
    private TextView title;
    private FlowLayout container;
    private OnPromotionSelectListener listener;

    public ProductDetailBuyDialogPromotionView(Context context) {
        this(context, null);
    }

    public ProductDetailBuyDialogPromotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailBuyDialogPromotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_detail_buy_dialog_select_view, this);
        title = (TextView) findViewById(R.id.select_title);
        container = (FlowLayout) findViewById(R.id.select_container);
        container.setHorizontalSpacing(spacing);
        container.setVerticalSpacing(spacing);
    }

    /**
     * The index counts only chips that were actually added, so null entries in the bound list
     * shift positions. An index outside the child range throws.
     */
    public void setItemEnabled(int index, boolean enabled) {
        container.getChildAt(index).setEnabled(enabled);
    }

    public void bindPromotions(ArrayList<ProductSalePromotionInfo> promotions, OnPromotionSelectListener listener) {
        // An empty or null list leaves the old title, chips and listener untouched.
        if (promotions == null || promotions.isEmpty()) {
            return;
        }
        this.listener = listener;
        title.setText(R.string.product_detail_bug_dialog_promotion);
        // Clearing first stops repeated binds from stacking duplicate chips.
        container.removeAllViews();
        for (ProductSalePromotionInfo item : promotions) {
            if (item != null) {
                TextView itemView = (TextView) inflate(getContext(), R.layout.product_detail_buy_dialog_select_item_view, null);
                itemView.setText(item.title);
                itemView.setTag(item.promotion_id);
                itemView.setOnClickListener(this);
                container.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The state is read before the loop because the loop also clears the tapped chip. For
        // example, tapping an already selected chip leaves nothing selected and reports false.
        boolean wasSelected = v.isSelected();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(false);
        }
        v.setSelected(!wasSelected);
        listener.onPromotionSelected((String) v.getTag(), v.isSelected());
    }

    public interface OnPromotionSelectListener {
        void onPromotionSelected(String promotionId, boolean isSelected);
    }

}
