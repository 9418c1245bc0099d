/*
 * Inflates the order-detail product title layout into this RelativeLayout and fills its two text
 * views from an OrderDetailProductTitle. The constructor must finish inflating before bindData is
 * called, since bindData writes straight into the views it looked up.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.OrderDetailProductTitle;

public class ProductTitleView extends RelativeLayout {

  private TextView orderCodeText;
  private TextView deliveryInfoText;

  public ProductTitleView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.order_detail_product_title, this);
    orderCodeText = (TextView) findViewById(R.id.order_code);
    deliveryInfoText = (TextView) findViewById(R.id.warehouse);
  }

  public void bindData(OrderDetailProductTitle productTitle) {
    orderCodeText.setText(productTitle.orderCode);
    deliveryInfoText.setText(productTitle.delivery_information);
  }
}
