/*
 * Renders one product card on a detail page: image, name, a sell-out tag, an expiry and stock
 * line, a spec and unit price line, the sale price and a quantity stepper. bind copies the
 * JuProductInfo into the views and ties the stepper's range to stock. The stepper reports back
 * through amountWillChange, which writes item_quantity into the bound product and then calls
 * onProductAmountChanged on the listener. The listener type is BillItemView's interface, so the
 * same listener can handle both kinds of row.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.JuProductInfo;
import com.mia.wholesale.uiwidget.BuyAmountView;

public class JuDetailProductItemView extends LinearLayout implements BuyAmountView.BuyAmountActionListener {

    private JuProductInfo product;
    private SimpleDraweeView productImageView;
    private View sellOutTagView;
    private TextView productNameView;
    private TextView validityView;
    private TextView specView;
    private TextView priceView;
    private BuyAmountView amountView;
    private BillItemView.BillItemListener listener;

    public JuDetailProductItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.ju_detail_product_item, this);
        productImageView = (SimpleDraweeView) findViewById(R.id.product_image);
        sellOutTagView = findViewById(R.id.sell_out_tag);
        productNameView = (TextView) findViewById(R.id.product_name);
        validityView = (TextView) findViewById(R.id.validity_period_and_stock);
        specView = (TextView) findViewById(R.id.spec_and_unit_price);
        priceView = (TextView) findViewById(R.id.price);
        amountView = (BuyAmountView) findViewById(R.id.amount_view);
        // Delete mode is off and the floor is zero, so the quantity steps down to 0 instead of
        // offering removal.
        amountView.setDeleteMode(false);
        amountView.setMinAmount(0);
        amountView.setEditable(true);
        amountView.setDisplayMode(true);
        amountView.setActionListener(this);
    }

    public void bind(JuProductInfo product) {
        this.product = product;
        // When item_info is null, the image and name keep whatever they showed before.
        if (product.item_info != null) {
            ImageLoader.load(product.item_info.getFirstPic(), productImageView);
            productNameView.setText(product.item_info.item_name);
        }
        // Stock decides both states. For example, stock 0 makes the stepper read-only and shows
        // the sell-out tag, while stock 5 does the reverse.
        if (product.stock_quantity > 0) {
            amountView.setEditable(true);
            sellOutTagView.setVisibility(View.GONE);
        } else {
            amountView.setEditable(false);
            sellOutTagView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(product.expire_month)) {
            validityView.setText(StringResources.getString(R.string.ju_detail_stock_quantity, product.stock_quantity));
        } else {
            // With an expiry, the line reads validity_period, a colon, expire_month, and then the
            // stock text in parentheses.
            validityView.setText(product.validity_period + ":" + product.expire_month + "(" + StringResources.getString(R.string.ju_detail_stock_quantity, product.stock_quantity) + ")");
        }
        if (TextUtils.isEmpty(product.spec)) {
            specView.setText(StringResources.getString(R.string.ju_detail_unit_price, NumberFormatUtils.formatNumber(product.unit_price)));
        } else {
            // A non-empty spec goes before the unit price text, with " | " between them.
            specView.setText(product.spec + " | " + StringResources.getString(R.string.ju_detail_unit_price, NumberFormatUtils.formatNumber(product.unit_price)));
        }
        priceView.setText("¥" + NumberFormatUtils.formatNumber(product.sale_price));
        amountView.setMaxAmount(product.stock_quantity);
        amountView.setAmount(product.item_quantity);
    }

    @Override
    public void amountWillChange(int amount) {
        // Unlike BillItemView, this method does not set the stepper; it only writes the model
        // before onProductAmountChanged is called.
        product.item_quantity = amount;
        if (listener != null) {
            listener.onProductAmountChanged(product);
        }
    }

    @Override
    public void onDeleteClick() {
        // item_quantity is left unchanged here, so the listener gets the product as it is.
        if (listener != null) {
            listener.onDeleteProduct(product);
        }
    }

    public void setOnAmountActionListener(BillItemView.BillItemListener listener) {
        this.listener = listener;
    }

}
