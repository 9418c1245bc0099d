/*
 * Shows a sub-order's header row in the order list: an optional divider, the order code after a
 * fixed label, and the status name, all set by bindInfo.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.model.OrderListItemHeaderInfo;

/**
 * 订单列表中子单的头部：订单号和状态
 */
public class OrderHeaderView extends LinearLayout {

    private View division;
    private TextView orderCodeText;
    private TextView statusText;

    public OrderHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.order_list_header_item, this);
        division = findViewById(R.id.division);
        orderCodeText = (TextView) findViewById(R.id.order_code);
        statusText = (TextView) findViewById(R.id.order_status_name);
    }

    public void bindInfo(OrderListItemHeaderInfo info) {
        // GONE is used rather than INVISIBLE, so a hidden divider takes up no space in the row.
        division.setVisibility(info.isShowDivision ? VISIBLE : GONE);
        // The label string and the code are joined directly, so the code appears right after
        // whatever the label text ends with.
        orderCodeText.setText(StringResources.getString(R.string.order_list_order_code_text) + info.orderCode);
        statusText.setText(info.statusName);
    }
}
