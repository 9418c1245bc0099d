/*
 * Shows one detail picture in a SimpleDraweeView that getContentView creates during the base
 * constructor; it stays square until onDataBound loads the ImageItem's picture and applies that
 * picture's aspect ratio.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.module.product.detail.item.ImageItem;

/**
 * 详情页 图片
 */
public class ProductImageItemView extends ProductBaseItemView {
    /**
     * No initializer, since the base constructor assigns it and an initializer would reset it
     * afterwards.
     */
    private SimpleDraweeView imageView;

    public ProductImageItemView(Context context) {
        super(context);
        // Square ratio holds only until onDataBound sets the picture's own ratio.
        imageView.setAspectRatio(1);
    }

    @Override
    protected View getContentView() {
        imageView = new SimpleDraweeView(getContext());
        return imageView;
    }

    @Override
    protected void onDataBound() {
        ImageItem imageItem = (ImageItem) itemData;
        if (imageItem == null) {
            return;
        }
        ImageLoader.load(imageItem.image.getUrl(), imageView);
        imageView.setAspectRatio(imageItem.image.getAspectRatio());
    }
}
