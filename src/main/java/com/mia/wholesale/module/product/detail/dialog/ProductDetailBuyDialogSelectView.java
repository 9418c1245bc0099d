/*
 * Shows one sale attribute, with its title and a wrapping row of option chips, as a single-choice
 * group that can be cleared. bind rebuilds the chips from the options that carry an attribute and
 * tags each chip with that attribute. A click clears every chip, toggles the tapped one, and
 * reports this view's position, the attribute and the new state. The enabled and selected setters
 * let a caller grey out or preselect options by chip index.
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
import com.mia.wholesale.model.ProductSaleAttributeInfo;
import com.mia.wholesale.model.ProductSaleSelectInfo;

import java.util.ArrayList;

public class ProductDetailBuyDialogSelectView extends LinearLayout implements View.OnClickListener {

    private static final int spacing = DisplayUtils.dpToPx(10.0F);
    private TextView title;
    private FlowLayout container;
    private OnSelectItemListener listener;

    public ProductDetailBuyDialogSelectView(Context context) {
        this(context, null);
    }

    public ProductDetailBuyDialogSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailBuyDialogSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_detail_buy_dialog_select_view, this);
        title = (TextView) findViewById(R.id.select_title);
        container = (FlowLayout) findViewById(R.id.select_container);
        container.setHorizontalSpacing(spacing);
        container.setVerticalSpacing(spacing);
    }

    /**
     * Indexes count only options with a non-null attribute, so they can differ from positions in
     * selectInfo.list.
     */
    public void setItemEnabled(int index, boolean enabled) {
        container.getChildAt(index).setEnabled(enabled);
    }

    public void setItemSelected(int index, boolean selected) {
        container.getChildAt(index).setSelected(selected);
    }

    public void bind(ProductSaleSelectInfo selectInfo, OnSelectItemListener listener) {
        // A missing info or listener leaves the previous title, chips and listener as they were.
        if (selectInfo == null || listener == null) {
            return;
        }
        this.listener = listener;
        title.setText(selectInfo.title);
        // The list itself must be non-null, because only each item's attribute is null-checked.
        ArrayList<ProductSaleSelectInfo.ProductSaleSelectItemInfo> items = selectInfo.list;
        container.removeAllViews();
        for (ProductSaleSelectInfo.ProductSaleSelectItemInfo item : items) {
            ProductSaleAttributeInfo attributeInfo = item.attribute;
            if (attributeInfo != null) {
                TextView view = (TextView) inflate(getContext(), R.layout.product_detail_buy_dialog_select_item_view, null);
                view.setText(item.title);
                view.setTag(attributeInfo);
                view.setOnClickListener(this);
                container.addView(view);
            }
        }
    }

    /**
     * reset select state when item clicked 
     * */
    @Override
    public void onClick(View v) {
        // The prior state is saved because the loop below deselects the tapped chip as well.
        boolean wasSelected = v.isSelected();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(false);
        }
        v.setSelected(!wasSelected);
        // The position comes from this view's own tag. The caller must set that tag to an Integer
        // before any chip is clicked, which lets one listener tell several select views apart.
        listener.onSelectChanged((Integer) getTag(), (ProductSaleAttributeInfo) v.getTag(), v.isSelected());
    }

    public boolean isItemEnabled(int index) {
        return container.getChildAt(index).isEnabled();
    }

    public interface OnSelectItemListener {
        void onSelectChanged(int position, ProductSaleAttributeInfo attributeInfo, boolean isSelected);
    }

}
