/*
 * Status banner for an order: an icon picked from the numeric status, plus the status name and
 * title texts. All three constructors chain to the last one, which inflates the layout and looks
 * up the child views.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.OrderDetailStatus;

public class OrderDetailStatusItemView extends FrameLayout {

    private ImageView statusIcon;
    private TextView statusName;
    private TextView statusTitle;

    public OrderDetailStatusItemView(Context context) {
        this(context, null);
    }

    public OrderDetailStatusItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OrderDetailStatusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.order_detail_status_view, this);
        statusIcon = (ImageView) findViewById(R.id.order_status_icon);
        statusName = (TextView) findViewById(R.id.order_status_name);
        statusTitle = (TextView) findViewById(R.id.order_status_title);
    }

    public void setData(OrderDetailStatus status) {
        if (status == null) return;

        int iconRes = 0;
        // Status 1 pending payment, 2 waiting to send, 3 and 4 delivered, 5 finished, 6 cancelled.
        // Any other value leaves iconRes at 0.
        switch (status.status) {
            case 1:
                iconRes = R.drawable.order_detail_status_waiting_pay;
                break;

            case 2:
                iconRes = R.drawable.order_detail_status_waiting_send;
                break;

            case 3:
            case 4:
                iconRes = R.drawable.order_detail_status_delivered;
                break;

            case 5:
                iconRes = R.drawable.order_detail_status_finish;
                break;

            case 6:
                iconRes = R.drawable.order_detail_status_cancel;
                break;
        }
        // With iconRes 0 the icon is hidden, and the resource id 0 gives the image no drawable.
        statusIcon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        statusIcon.setImageResource(iconRes);
        statusName.setText(status.status_name);
        statusTitle.setText(status.statusTitle);
    }
}
