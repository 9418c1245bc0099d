/*
 * Shows one product row of a bill with its name, price, an expiry and spec line, and a quantity
 * stepper. It keeps the bound JuProductInfo's item_quantity in step with that stepper. bind fills
 * the views from the product and limits the stepper to the stock. The stepper then calls
 * amountWillChange or onDeleteClick, which write the model and report to the BillItemListener set
 * through setOnAmountActionListener.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.JuProductInfo;
import com.mia.wholesale.uiwidget.BuyAmountView;

public class BillItemView extends LinearLayout implements BuyAmountView.BuyAmountActionListener {

    private JuProductInfo product;

    private TextView productNameView;

    private TextView priceView;

    private TextView validityView;

    private BuyAmountView amountView;

    private BillItemListener listener;

    public BillItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ju_bill_item, this);
        productNameView = (TextView) findViewById(R.id.product_name);
        priceView = (TextView) findViewById(R.id.price);
        validityView = (TextView) findViewById(R.id.validity_period_and_spec);
        amountView = (BuyAmountView) findViewById(R.id.amount_view);
        // Delete mode is switched on here, which lets onDeleteClick fire; editability set here is
        // overwritten by bind according to stock.
        amountView.setDeleteMode(true);
        amountView.setEditable(true);
        amountView.setDisplayMode(true);
        amountView.setActionListener(this);
    }

    public void bind(JuProductInfo product) {
        this.product = product;
        // Without item_info the name is cleared, so a reused view does not keep the earlier
        // product's name.
        if (product.item_info != null) {
            productNameView.setText(product.item_info.item_name);
        } else {
            productNameView.setText("");
        }
        priceView.setText("¥" + NumberFormatUtils.formatNumber(product.sale_price));
        // With no expire_month only the spec is shown; otherwise expire_month and spec are joined
        // by one space.
        if (TextUtils.isEmpty(product.expire_month)) {
            validityView.setText(product.spec);
        } else {
            validityView.setText(product.expire_month + " " + product.spec);
        }
        // Stock caps the amount, and zero stock also locks the stepper.
        amountView.setMaxAmount(product.stock_quantity);
        amountView.setEditable(product.stock_quantity > 0);
        amountView.setAmount(product.item_quantity);
    }

    @Override
    public void amountWillChange(int amount) {
        // The change is applied to the stepper and the model before the listener runs, so
        // onSummaryChanged sees the new quantity; this path never calls onProductAmountChanged.
        amountView.setAmount(amount);
        product.item_quantity = amount;
        if (listener != null) {
            listener.onSummaryChanged();
        }
    }

    @Override
    public void onDeleteClick() {
        // The quantity is zeroed first, so the listener receives a product already counted as
        // zero.
        product.item_quantity = 0;
        if (listener != null) {
            listener.onDeleteProduct(product);
        }
    }

    public void setOnAmountActionListener(BillItemListener listener) {
        this.listener = listener;
    }

    /**
     * BillItemView calls onDeleteProduct and onSummaryChanged, while JuDetailProductItemView calls
     * onDeleteProduct and onProductAmountChanged, so one listener can serve both row types.
     */
    public interface BillItemListener {
        void onDeleteProduct(JuProductInfo product);
        void onProductAmountChanged(JuProductInfo product);
        void onSummaryChanged();
    }

}
