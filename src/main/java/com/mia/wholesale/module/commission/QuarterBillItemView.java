/*
 * A clickable row for one quarter's rebate bill, used by the history list. bind fills the title,
 * level label, date and amount from a QuarterBillInfo and stores that info as the view tag. A tap
 * reads the tag back and opens the commission list for that info's year and quarter.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans.SpannableBuilder;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.QuarterBillInfo;

public class QuarterBillItemView extends LinearLayout implements View.OnClickListener {
    private TextView quarter;
    private TextView level;
    private TextView date;
    private TextView commission;

    public QuarterBillItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xffffffff);
        inflate(getContext(), R.layout.commission_history_info_item, this);
        quarter = (TextView) findViewById(R.id.quarter);
        level = (TextView) findViewById(R.id.level);
        date = (TextView) findViewById(R.id.date);
        commission = (TextView) findViewById(R.id.commission);
        setOnClickListener(this);
    }

    public void bind(QuarterBillInfo info) {
        quarter.setText(info.title);
        level.setText(info.level_label);
        date.setText(info.description);
        // For the quarter reported as current, the level label is hidden and a fixed no-bill
        // string takes the place of the amount.
        if (info.isCuurent()) {
            level.setVisibility(View.GONE);
            commission.setText(R.string.commission_history_no_bill);
        } else {
            level.setVisibility(View.VISIBLE);
            String amount = NumberFormatUtils.formatYuan(info.rebate_total);
            // The pattern matches the number inside the formatted amount, such as 12.50 or 3, and
            // that part is given a 14sp size.
            SpannableString amountValue = new SpannableBuilder(amount, "\\d+\\.?\\d*")
                    .setTextSize(DisplayUtils.spToPx(14)).build();
            commission.setText(amountValue);
        }
        // onClick reads this tag, so bind must run before the row can be tapped.
        setTag(info);
    }

    @Override
    public void onClick(View v) {
        QuarterBillInfo info = (QuarterBillInfo) getTag();
        ActivityNavigator.openCommissionList(getContext(), info.year, info.quarter);
    }
}
