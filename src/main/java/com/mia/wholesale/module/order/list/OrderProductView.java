/*
 * Inflates one product row of an order list and fills it from an OrderProductInfo; bindInfo stores
 * that info as the view's tag so the host's click handler can read which product was tapped.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.OrderProductInfo;

/**
 * 订单中的一个商品，点击由宿主处理（标签中是所绑定的商品）
 */
public class OrderProductView extends LinearLayout {

    private SimpleDraweeView photoView;
    private TextView nameText;
    private TextView specText;
    private TextView priceText;
    private TextView quantityText;

    public OrderProductView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // must come after it.
        inflate(context, R.layout.order_list_product_item, this);
        photoView = (SimpleDraweeView) findViewById(R.id.item_icon);
        nameText = (TextView) findViewById(R.id.name);
        specText = (TextView) findViewById(R.id.spec_textview);
        priceText = (TextView) findViewById(R.id.price);
        quantityText = (TextView) findViewById(R.id.quantity);
    }

    public void bindInfo(OrderProductInfo info) {
        setTag(info);
        ImageLoader.load(info.pic, photoView);
        nameText.setText(info.name);
        // A product with no spec name hides the spec line entirely instead of leaving an empty
        // gap; the text is still set either way.
        specText.setVisibility(TextUtils.isEmpty(info.specName) ? GONE : VISIBLE);
        specText.setText(info.specName);
        priceText.setText("¥" + NumberFormatUtils.formatNumber(info.salePrice));
        quantityText.setText("x" + info.quantity);
    }
}
