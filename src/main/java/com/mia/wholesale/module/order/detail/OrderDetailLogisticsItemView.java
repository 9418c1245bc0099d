/*
 * A clickable row showing the latest logistics remark and time for an order, with an icon that
 * depends on the logistics status. setDate stores the LogisticInfo as the view's tag, and onClick
 * reads it back to open the logistics screen for that order and sheet.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.LogisticInfo;

public class OrderDetailLogisticsItemView extends FrameLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView remarkView;
    private TextView timeView;

    public OrderDetailLogisticsItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.order_detail_logistics, this);
        initViews();
        // The whole row is clickable; taps go to onClick below.
        setOnClickListener(this);
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.logistics_icon);
        remarkView = (TextView) findViewById(R.id.new_logistics);
        timeView = (TextView) findViewById(R.id.logistics_time);
    }

    @Override
    public void onClick(View v) {
        // Relies on setDate having stored the tag first.
        LogisticInfo logisticInfo = (LogisticInfo) getTag();
        ActivityNavigator.openLogistics(getContext(), logisticInfo.orderCode,logisticInfo.sheetCode);
    }

    public void setDate(LogisticInfo logisticInfo) {
        int iconRes = R.drawable.order_detail_logistics_no_delivered;

        // Status codes 3, 4 and 5 show the delivered icon; every other value keeps the
        // not-delivered icon.
        switch (logisticInfo.status) {
            case 3:
            case 4:
            case 5:
                iconRes = R.drawable.order_detail_logistics_delivered;
                break;
        }

        iconView.setImageResource(iconRes);
        remarkView.setText(logisticInfo.remark);
        timeView.setText(logisticInfo.opTime);
        setTag(logisticInfo);
    }
}
