/*
 * Shows one delivery address as a clickable row and reports that address's id when tapped. A
 * parent calls bind with an AddressInfo and a listener, and the click handler then passes on the
 * id stored at bind time.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;

public class ProductDetailBuyDialogAddressView extends LinearLayout implements View.OnClickListener {

    private OnAddressSelectListener listener;
    private TextView addressText;
    /**
     * Set by bind and null until then.
     */
    private String addressId;

    public ProductDetailBuyDialogAddressView(Context context) {
        this(context, null);
    }

    public ProductDetailBuyDialogAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailBuyDialogAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.product_detail_buy_dialog_address_view, this);
        addressText = (TextView) findViewById(R.id.address);
        setOnClickListener(this);
    }

    /**
     * The info argument must be non-null. A null listener keeps any earlier one, so rebinding with
     * new data alone still delivers clicks.
     */
    public void bind(AddressInfo info, OnAddressSelectListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        addressText.setText(info.fullAddress());
        this.addressId = info.id;
    }

    @Override
    public void onClick(View view) {
        // Before the first bind with a listener, clicks are ignored.
        if (listener != null) {
            listener.onAddressSelected(addressId);
        }
    }

    public interface OnAddressSelectListener {
        void onAddressSelected(String addressId);
    }
}
