/*
 * Shows a warning text inside the shared detail card frame; the text view is found after the base
 * constructor inflates the warning layout, and each bind copies the WarningItem's text into it.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.module.product.detail.item.WarningItem;

/**
 * 详情页 警告
 */
public class ProductWarningItemView extends ProductBaseItemView {
    private TextView warningText;

    public ProductWarningItemView(Context context) {
        super(context);
        warningText = (TextView) findViewById(R.id.warning);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_warning_item_view;
    }

    @Override
    protected void onDataBound() {
        // The cast needs no null check because the base setData only calls here with a non-null
        // item.
        WarningItem warningItem = (WarningItem) itemData;
        warningText.setText(warningItem.warning);
    }
}
