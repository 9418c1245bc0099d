/*
 * Shows one product thumbnail with its spec and quantity, loading the image through ImageLoader.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.model.pay.PayProductInfo;

public class PayProductItemView extends LinearLayout {

    private SimpleDraweeView photoView;
    private TextView sizeView;
    private TextView countView;

    public PayProductItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates the layout's children directly into this LinearLayout.
        inflate(getContext(), R.layout.pay_product_photo_item, this);
        photoView = (SimpleDraweeView) findViewById(R.id.pay_product_photo);
        sizeView = (TextView) findViewById(R.id.pay_product_item_size);
        countView = (TextView) findViewById(R.id.pay_product_item_count);
    }

    public void setData(PayProductInfo model) {
        ImageLoader.load(model.itemPic, photoView);
        // The text is set even when the spec is empty, but the next lines hide it then.
        sizeView.setText("已选" + model.itemSpecName);
        countView.setText("x" + String.valueOf(model.itemAmount));
        sizeView.setVisibility(TextUtils.isEmpty(model.itemSpecName) ? GONE : VISIBLE);
        // For example, itemAmount 3 shows "x3", while zero or a negative amount hides the count.
        countView.setVisibility(model.itemAmount > 0 ? VISIBLE : GONE);
    }
}
