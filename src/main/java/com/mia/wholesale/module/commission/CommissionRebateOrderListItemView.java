/*
 * One order row: date, time, rebate and sale amounts in yuan, order status and a detail line.
 * setData fills the text and keeps the order, and setItemChildType sets the brand type and hides
 * the rebate cell for types other than 0. A tap requests the order's item list from RebateApi
 * using the kept order's year, quarter and order_id together with the brand type, then shows the
 * items in an OrderDetailDialog. The detail request uses the year and quarter stored on the order,
 * so they must be set before the row is clicked.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.api.RebateApi;
import com.mia.wholesale.dto.RebateOrderDetailDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.RebateOrderListData;
import com.mia.wholesale.network.ResultCallback;

public class CommissionRebateOrderListItemView extends LinearLayout implements View.OnClickListener {
    private TextView yearView;
    private TextView timeView;
    private TextView rebateView;
    private TextView moneyView;
    private TextView stateView;
    private TextView nameView;

    /**
     * Null until setData receives a non-null order; taps before that do nothing.
     */
    private RebateOrderListData.RebateOrder order;
    /**
     * Sent with the detail request and, compared with 0, passed to the dialog as the rebate flag.
     */
    private int itemChildType;

    public CommissionRebateOrderListItemView(Context context) {
        this(context, null);
    }

    public CommissionRebateOrderListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommissionRebateOrderListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical, with an opaque white background behind the inflated layout.
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        inflate(context, R.layout.commission_rebate_order_list_item_view, this);

        yearView = (TextView) findViewById(R.id.year);
        timeView = (TextView) findViewById(R.id.time);
        rebateView = (TextView) findViewById(R.id.order_rebate);
        moneyView = (TextView) findViewById(R.id.order_money);
        stateView = (TextView) findViewById(R.id.order_state);
        nameView = (TextView) findViewById(R.id.order_name);

        // The whole row is the click target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (order != null) {
            // Only success is handled here; what a failed request shows depends on ResultCallback.
            RebateApi.getRebateOrderDetail(order.year, order.quarter, order.order_id, itemChildType, new ResultCallback<RebateOrderDetailDTO>() {
                @Override
                public void onSuccess(RebateOrderDetailDTO result) {
                    // The dialog opens only when a non-null item list comes back; otherwise a
                    // fixed toast message is shown.
                    if (result.data != null && result.data.item_list != null) {
                        OrderDetailDialog dialog = new OrderDetailDialog(CommissionRebateOrderListItemView.this.getContext());
                        // itemChildType 0 marks rebate items, the same rule that shows the rebate
                        // cell in this row.
                        dialog.addItems(result.data.item_list, itemChildType == 0);
                        dialog.show();
                    } else {
                        CommonUtils.showToast("订单商品列表为空");
                    }
                }
            });
        }
    }

    public void setData(RebateOrderListData.RebateOrder order) {
        // A null order is ignored, so the row keeps its previous order and text.
        if (order != null) {
            this.order = order;
            yearView.setText(this.order.rebate_date);
            timeView.setText(this.order.rebate_time);
            // Both amounts are formatted as yuan, and the builder sets their numeric part to 14sp,
            // as in the product rows.
            SpannableString yuan = new TextSpans.SpannableBuilder(NumberFormatUtils.formatYuan(this.order.comm_amount), "\\d+\\.?\\d*")
                    .setTextSize(DisplayUtils.spToPx(14))
                    .build();
            rebateView.setText(yuan);
            SpannableString money = new TextSpans.SpannableBuilder(NumberFormatUtils.formatYuan(this.order.sale_amount), "\\d+\\.?\\d*")
                    .setTextSize(DisplayUtils.spToPx(14))
                    .build();
            moneyView.setText(money);
            stateView.setText(this.order.order_status_desc);
            nameView.setText(this.order.order_detail);
        }
    }

    public void setItemChildType(int itemChildType) {
        this.itemChildType = itemChildType;
        // Brand types other than 0 hide the rebate cell with GONE, so it takes no space in the
        // row.
        rebateView.setVisibility(this.itemChildType == 0 ? View.VISIBLE : View.GONE);
    }
}
