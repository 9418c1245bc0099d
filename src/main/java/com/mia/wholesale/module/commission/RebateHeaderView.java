/*
 * A header that summarises one rebate cycle: bind shows the cycle description, the level label,
 * the total rebate as a large 32sp number and the rebate status from a RebateGeneral.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans.SpannableBuilder;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.RebateGeneral;

public class RebateHeaderView extends LinearLayout {
    private TextView cycle;
    private TextView level;
    private TextView commission;
    private TextView status;

    public RebateHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.commission_list_header, this);
        cycle = (TextView) findViewById(R.id.cycle);
        level = (TextView) findViewById(R.id.level);
        commission = (TextView) findViewById(R.id.commission);
        status = (TextView) findViewById(R.id.status);
    }

    public void bind(RebateGeneral general) {
        cycle.setText(general.description);
        // TextUtils.isEmpty is true for both null and an empty string, so the level view hides in
        // either case and shows for any non-empty label.
        level.setVisibility(TextUtils.isEmpty(general.level_label) ? View.GONE : View.VISIBLE);
        level.setText(general.level_label);
        String amount = NumberFormatUtils.formatYuan(general.rebate_total);
        // The pattern matches the digits and optional decimal part of the formatted amount, for
        // example 88.00, and that part is given a 32sp size.
        SpannableString amountValue = new SpannableBuilder(amount, "\\d+\\.?\\d*")
                .setTextSize(DisplayUtils.spToPx(32)).build();
        commission.setText(amountValue);
        status.setText(general.rebate_status);
    }


}
