/*
 * A LinearLayout that inflates one image view into itself and loads a URL into it through
 * ImageLoader. The freight rule row's horizontal list creates one per picture.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;

public class CheckoutPicItemView extends LinearLayout {

    private SimpleDraweeView iconView;

    public CheckoutPicItemView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.checkout_dialog_recylerview_pic_item, this);
        iconView = (SimpleDraweeView) findViewById(R.id.item_icon);
    }

    public void setImageUrl(final String url) {
        ImageLoader.load(url, iconView);
    }
}
