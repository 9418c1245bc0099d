/*
 * Row showing an order receiver's name, phone and address. setData ignores a null argument and
 * leaves the previous texts in place.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.ReceiverInfo;

public class OrderDetailReceiverInfoItemView extends FrameLayout {

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    public OrderDetailReceiverInfoItemView(Context context) {
        this(context, null);
    }

    public OrderDetailReceiverInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.order_detail_receiver_info, this);

        nameView = (TextView) findViewById(R.id.receiver_name);
        phoneView = (TextView) findViewById(R.id.receiver_phone);
        addressView = (TextView) findViewById(R.id.receiver_address);
    }

    public void setData(ReceiverInfo receiverInfo) {
        if (receiverInfo == null) return;
        nameView.setText(receiverInfo.consignee);
        // Shows mobile when it is non-empty; otherwise falls back to tel, so a receiver with only
        // a landline still shows a number.
        phoneView.setText(TextUtils.isEmpty(receiverInfo.mobile) ? receiverInfo.tel : receiverInfo.mobile);
        addressView.setText(receiverInfo.address);
    }
}
