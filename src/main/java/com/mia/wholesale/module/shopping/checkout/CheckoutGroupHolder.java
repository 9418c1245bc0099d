/*
 * Shows one checkout group header: the store name with a divider line under it, or neither when
 * the group has no store name.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.checkout.CheckoutGroup;

public class CheckoutGroupHolder {
    private Context context;
    private View rootView;
    private TextView nameView;
    private View bottomLine;

    public View getView() {
        return rootView;
    }

    private void initViews() {
        // With a null parent, any layout params on the root of the layout are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_group_item, null);
        nameView = (TextView) rootView.findViewById(R.id.group_name);
        bottomLine = rootView.findViewById(R.id.bottom_line);
    }

    public CheckoutGroupHolder(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The group must not be null. A null or empty storeName hides both the name and the line, so a
     * recycled view does not keep an old name.
     */
    public void bind(CheckoutGroup group) {
        if (!TextUtils.isEmpty(group.storeName)) {
            nameView.setText(group.storeName);
            nameView.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }
}
