/*
 * Block listing an order's number with a copy button, plus its create, pay, pay-mode, deliver and
 * finish lines. setData keeps the bound OrderDetailTime so the copy button can put its order
 * number on the clipboard and confirm with a toast. Each optional line is hidden when its value is
 * null or empty, so an unpaid order shows only its number and create time.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DeviceInfo;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.OrderDetailTime;

public class OrderDetailTimeItemView extends LinearLayout implements View.OnClickListener {
    private TextView orderNumberView;
    private TextView copyButton;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView payModeView;
    private TextView deliverTimeView;
    private TextView finishTimeView;

    /**
     * Last bound data, read by onClick; null until setData runs.
     */
    private OrderDetailTime time;

    public OrderDetailTimeItemView(Context context) {
        this(context, null);
    }

    public OrderDetailTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.order_detail_time_item_view, this);
        orderNumberView = (TextView) findViewById(R.id.order_number);
        copyButton = (TextView) findViewById(R.id.copy_order_number);
        copyButton.setOnClickListener(this);
        createTimeView = (TextView) findViewById(R.id.order_create_time);
        payTimeView = (TextView) findViewById(R.id.order_pay_time);
        payModeView = (TextView) findViewById(R.id.order_pay_mode);
        deliverTimeView = (TextView) findViewById(R.id.order_deliver_time);
        finishTimeView = (TextView) findViewById(R.id.order_finish_time);
    }

    @Override
    public void onClick(View v) {
        // Taps before any setData are ignored.
        if (time == null) return;
        DeviceInfo.copyToClipboard(time.orderNumber);
        CommonUtils.showToastRes(R.string.order_detail_copy_success);
    }

    public void setData(OrderDetailTime orderDetailTime) {
        if (orderDetailTime == null) return;
        this.time = orderDetailTime;

        // The order number is shown after the order-code label from resources.
        orderNumberView.setText(StringResources.getString(R.string.order_list_order_code_text) + orderDetailTime.orderNumber);
        // Each line's text is still formatted when it is hidden, so only visibility depends on
        // emptiness. For example, an empty payTime hides the pay-time line even though it still
        // holds formatted text.
        createTimeView.setVisibility(TextUtils.isEmpty(orderDetailTime.CreateOrderTime) ? GONE : VISIBLE);
        createTimeView.setText(StringResources.getString(R.string.order_detail_order_time,orderDetailTime.CreateOrderTime));
        payTimeView.setVisibility(TextUtils.isEmpty(orderDetailTime.payTime) ? GONE : VISIBLE);
        payTimeView.setText(StringResources.getString(R.string.order_detail_pay_time,orderDetailTime.payTime));
        payModeView.setVisibility(TextUtils.isEmpty(orderDetailTime.payMode) ? GONE : VISIBLE);
        payModeView.setText(StringResources.getString(R.string.order_detail_pay_mode,orderDetailTime.payMode));
        deliverTimeView.setVisibility(TextUtils.isEmpty(orderDetailTime.deliverTime) ? GONE : VISIBLE);
        deliverTimeView.setText(StringResources.getString(R.string.order_detail_deliver_time,orderDetailTime.deliverTime));
        finishTimeView.setVisibility(TextUtils.isEmpty(orderDetailTime.finishTime) ? GONE : VISIBLE);
        finishTimeView.setText(StringResources.getString(R.string.order_detail_finish_time,orderDetailTime.finishTime));
    }
}
