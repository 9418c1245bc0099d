/*
 * One label/value row of an order's amount breakdown. setData fills the texts, tints the value of
 * the last row, and uses topSpace to decide between a divider with top padding or no divider and
 * no top padding.
 */
package com.mia.wholesale.module.order.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.model.OrderDetailAmount;

public class OrderDetailAmountItemView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private View dividerView;
    private View containerView;

    /**
     * Converted from dp to pixels once per instance and reused on every bind.
     */
    private final int verticalPadding = DisplayUtils.dpToPx(13f);
    private final int horizontalPadding = DisplayUtils.dpToPx(10f);

    public OrderDetailAmountItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.order_detail_amount_view, this);

        containerView = findViewById(R.id.container);
        labelView = (TextView) findViewById(R.id.label);
        valueView = (TextView) findViewById(R.id.value);
        dividerView = findViewById(R.id.division);
    }

    public void setData(OrderDetailAmount orderDetailAmount) {
        if (orderDetailAmount == null) return;
        labelView.setText(orderDetailAmount.label);
        valueView.setText(orderDetailAmount.value);

        // This spanned text replaces the plain value set just above, coloured with a fixed ARGB
        // value from index 0.
        if(orderDetailAmount.isLastItem){
            valueView.setText(new TextSpans.SpannableBuilder(orderDetailAmount.value, 0)
                    .setColor(0xffd66868)
                    .build());
        }

        dividerView.setVisibility(orderDetailAmount.topSpace ? VISIBLE : GONE);
        // With topSpace true the divider shows and the padding is 13 dp on top. With false the
        // divider is gone and the top padding is 0, while the sides stay 10 dp and the bottom 13
        // dp.
        containerView.setPadding(horizontalPadding, orderDetailAmount.topSpace ? verticalPadding : 0, horizontalPadding, verticalPadding);
    }
}
