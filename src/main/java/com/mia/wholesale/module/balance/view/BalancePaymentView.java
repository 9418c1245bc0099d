/*
 * Row view for one balance payment record. It is built like the application row: it inflates its
 * layout into itself, caches the child views, and setData fills them. The in_out_flag selects both
 * the icon background and the amount's text color, so outgoing and incoming entries look
 * different.
 */
package com.mia.wholesale.module.balance.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.format.TextViewUtils;
import com.mia.wholesale.model.balance.BalancePaymentListData;

public class BalancePaymentView extends RelativeLayout {
    private TextView descriptionView;
    private TextView timeView;
    private TextView countView;
    private ImageView paymentIcon;

    /**
     * Ten dp in pixels, computed once per class load and shared as every row's left padding.
     */
    private static int defaultPadding = DisplayUtils.dpToPx(10.0F);

    public BalancePaymentView(Context context) {
        this(context, null);
    }

    public BalancePaymentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalancePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(defaultPadding, 0, 0, 0);
        // Passing this as root puts the layout's children inside this view, which the findViewById
        // lookups below rely on.
        inflate(getContext(), R.layout.balance_payment_view, this);
        descriptionView = (TextView) findViewById(R.id.description);
        timeView = (TextView) findViewById(R.id.time);
        countView = (TextView) findViewById(R.id.count);
        paymentIcon = (ImageView) findViewById(R.id.paymentIcon);
    }

    public void setData(BalancePaymentListData.BalancePaymentData data) {
        // A null record leaves every field as it was.
        if (data != null) {
            TextViewUtils.setTextOrDefault(descriptionView, data.desp, "");
            TextViewUtils.setTextOrDefault(timeView, data.create_time, "");
            // The amount text is shown as received and only the yuan suffix is added.
            TextViewUtils.setTextOrDefault(countView, data.amount_txt +"元", "");
            // A flag other than 0 or 1 matches no case, so the icon background and amount color
            // stay as they were before this call.
            switch (data.in_out_flag) {
                // 支出
                case 0:
                    paymentIcon.setBackgroundResource(R.drawable.balance_payment_outcome_icon);
                    countView.setTextColor(0xFF27BA27);
                    break;
                // 收入
                case 1:
                    paymentIcon.setBackgroundResource(R.drawable.balance_payment_income_icon);
                    countView.setTextColor(0xFFD66868);
            }

        }
    }
}
