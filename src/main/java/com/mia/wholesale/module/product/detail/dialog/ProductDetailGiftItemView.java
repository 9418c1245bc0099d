/*
 * Shows one gift product row: image, name, struck-through price, optional quantity and validity
 * text, and a sold-out mark. setData copies fields from a ProductDetailGiftItemInfo into the
 * inflated child views and keeps the product. The click handler uses that product to open its
 * detail page. Until setData succeeds, clicks do nothing.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.StringResources;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.DeleteLineTextView;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.ProductDetailGiftItemInfo;
import com.mia.wholesale.model.ProductInfo;

public class ProductDetailGiftItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView image;
    private View saleOutView;
    private TextView nameView;
    private DeleteLineTextView priceView;
    private TextView numView;
    private TextView expireView;
    private View bottomLine;

    /**
     * Kept from the last successful setData and read on click.
     */
    private ProductInfo productInfo;

    public ProductDetailGiftItemView(Context context) {
        this(context, null);
    }

    public ProductDetailGiftItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailGiftItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_detail_gift_item_view, this);
        image = (SimpleDraweeView) findViewById(R.id.product_image);
        saleOutView = findViewById(R.id.sale_out);
        nameView = (TextView) findViewById(R.id.product_name);
        priceView = (DeleteLineTextView) findViewById(R.id.product_price);
        numView = (TextView) findViewById(R.id.product_num);
        expireView = (TextView) findViewById(R.id.expire_month);
        bottomLine = findViewById(R.id.bottom_line);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (productInfo != null) {
            ActivityNavigator.openProductDetailById(getContext(), productInfo.item_id);
        }
    }

    public void setData(ProductDetailGiftItemInfo giftItemInfo) {
        // Null input, or a gift without product info, leaves the view showing its earlier data and
        // product.
        if (giftItemInfo == null || giftItemInfo.item_info == null) {
            return;
        }
        productInfo = giftItemInfo.item_info;
        // Without an image URL, the image view keeps whatever it last loaded.
        if (productInfo.list_image_url != null) {
            ImageLoader.load(productInfo.list_image_url.getUrl(), image);
        }
        // The sold-out mark shows whenever stock is zero or negative.
        saleOutView.setVisibility(giftItemInfo.stock_num > 0 ? GONE : VISIBLE);
        nameView.setText(productInfo.item_name);
        // The formatted number gets a currency sign in front of it.
        String price = "\u00a5" + NumberFormatUtils.formatNumber(giftItemInfo.price);
        priceView.setText(price);
        numView.setVisibility(TextUtils.isEmpty(giftItemInfo.num) ? GONE : VISIBLE);
        numView.setText(giftItemInfo.num);
        expireView.setVisibility(TextUtils.isEmpty(giftItemInfo.expire_month) ? GONE : VISIBLE);
        // The expiry text is formatted even when the month is empty, and only the visibility above
        // hides it.
        expireView.setText(StringResources.getString(R.string.product_detail_gift_expire_month, giftItemInfo.expire_month));
        // Only the gift marked as the last item shows the bottom line.
        bottomLine.setVisibility(giftItemInfo.isLastItem ? VISIBLE : GONE);
    }

}
