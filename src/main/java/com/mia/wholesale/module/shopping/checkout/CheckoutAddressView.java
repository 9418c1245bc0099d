/*
 * Builds the checkout row that shows the delivery address, or an add-address prompt when there is
 * no address, and sends taps on that row to the add-address or address-selection screens. The
 * constructor inflates the layout and wires the click listener. bindData must run before the first
 * tap, because onClick reads the stored address info. bindData shows either the address block or
 * the add button, depending on isEmptyAddress.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.checkout.CheckoutAddressInfo;

public class CheckoutAddressView implements View.OnClickListener {

    private Context context;
    private View itemView;
    private RelativeLayout addressLayout;
    private TextView defaultFlag;
    private TextView nameAndPhone;
    private TextView addressText;
    private TextView addAddressButton;
    /**
     * Holds the last bound data, and onClick branches on its isEmptyAddress flag. It stays null
     * until bindData runs.
     */
    private CheckoutAddressInfo addressInfo;
    private CheckoutAdapter.CheckoutListener listener;

    public CheckoutAddressView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The view is inflated without a parent, so the XML root's layout params only take effect
        // once a caller adds it to a container.
        itemView = LayoutInflater.from(context).inflate(R.layout.checkout_address_item_view, null);
        addressLayout = (RelativeLayout) itemView.findViewById(R.id.address_layout);
        defaultFlag = (TextView) itemView.findViewById(R.id.default_address_flag);
        nameAndPhone = (TextView) itemView.findViewById(R.id.name_and_phone);
        addressText = (TextView) itemView.findViewById(R.id.address_name);
        addAddressButton = (TextView) itemView.findViewById(R.id.add_address_btn);
        // The whole row is the click target, not just the add button, so both states reach
        // onClick.
        itemView.setOnClickListener(this);
    }

    public View getView() {
        return itemView;
    }

    public void bindData(CheckoutAddressInfo data) {
        addressInfo = data;
        if (data.isEmptyAddress) {
            addAddressButton.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addAddressButton.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // isDefault is an int flag, and only the value 1 shows the default marker.
            defaultFlag.setVisibility(data.isDefault == 1 ? View.VISIBLE : View.GONE);
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(data.name)) {
                stringBuilder.append(data.name);
            }
            // The mobile number wins over the phone number. For example, name "N" and mobile "123"
            // give "N  123" with two spaces. With no name, the text starts with the two spaces.
            if (!TextUtils.isEmpty(data.mobile)) { // 有移动电话时显示移动电话
                stringBuilder.append(" ").append(" ").append(data.mobile);
            } else if (!TextUtils.isEmpty(data.phone)) { // 否则显示电话
                stringBuilder.append(" ").append(" ").append(data.phone);
            }

            nameAndPhone.setText(stringBuilder.toString());
            // An empty address hides its text view rather than leaving a blank line.
            if (!TextUtils.isEmpty(data.address)) {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(data.address);
            } else {
                addressText.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(CheckoutAdapter.CheckoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without an address, this opens the add-address screen with null as its second argument.
        // With one, it opens address selection with the current address id. Both paths use request
        // code 10000.
        if (addressInfo.isEmptyAddress) {
            ActivityNavigator.openAddAddress((Activity) context, null, 10000);
        } else {
            CheckoutAddressInfo info = (CheckoutAddressInfo) addressInfo;
            ActivityNavigator.openAddressSelection((Activity) context, true, info.id,
                    10000);
        }

    }
}
