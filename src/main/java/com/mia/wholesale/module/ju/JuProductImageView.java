/*
 * Tile that shows a product's first picture with its sale price after a yen sign. bind reads
 * product.item_info directly, so that field must be set before bind is called.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.JuProductInfo;

public class JuProductImageView extends FrameLayout {

    private SimpleDraweeView imageView;

    private TextView priceView;

    public JuProductImageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ju_product_image, this);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        priceView = (TextView) findViewById(R.id.price);
    }

    public void bind(JuProductInfo product) {
        ImageLoader.load(product.item_info.getFirstPic(), imageView);
        priceView.setText("¥" + NumberFormatUtils.formatNumber(product.sale_price));
    }

}
