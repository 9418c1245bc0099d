/*
 * Draws one tappable row in the address picker: a check box plus the joined address text. The
 * bound AddressInfo is kept as the view's tag. A tap anywhere on the row hands that tagged address
 * to the listener, so bind must run before the row can report anything useful.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.module.personal.address.AddressListItemView;

public class CartAddressItem extends LinearLayout implements View.OnClickListener {

    private TextView addressText;
    private CheckBox checkBox;
    private OnAddressSelectedListener listener;

    public CartAddressItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        inflate(getContext(), R.layout.shopping_cart_address_item, this);
        addressText = (TextView) findViewById(R.id.address);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        setOnClickListener(this);
    }

    /**
     * Runs again each time the list reuses this row, so the check state, text and tag are all
     * replaced together.
     */
    public void bind(AddressInfo address, boolean checked) {
        checkBox.setChecked(checked);
        // The address parts are joined with no separator, and a null part is left out.
        addressText.setText(AddressListItemView.part(address.prov) + AddressListItemView.part(address.city)
                + AddressListItemView.part(address.area) + AddressListItemView.part(address.town)
                + AddressListItemView.part(address.address));
        setTag(address);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set do nothing, and the cast relies on bind having stored an
        // AddressInfo as the tag.
        if (listener != null) {
            listener.onAddressSelected((AddressInfo) getTag());
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressInfo address);
    }
}
