/*
 * A clickable card showing one brand's rebate figures. bind writes the brand name and formatted
 * total, shows or hides the right-hand rebate block together with its divider, and styles the
 * rebate amount differently when it is zero. The bound RebateInfo is kept as the tag so a tap can
 * pass it to an optional OnBrandClickListener.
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
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.RebateInfo;

public class RebateBrandItemView extends LinearLayout implements View.OnClickListener {
    private TextView brandName;
    private TextView totalAmount;
    private TextView rebateTitle;
    private TextView rebateAmount;
    private TextView desc;
    private View verticalLine;
    private View rebateContainer;

    public RebateBrandItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.commission_brand_item, this);
        brandName = (TextView) findViewById(R.id.brand_name);
        totalAmount = (TextView) findViewById(R.id.total_amount);
        rebateTitle = (TextView) findViewById(R.id.rebate_title);
        rebateAmount = (TextView) findViewById(R.id.rebate_amount);
        desc = (TextView) findViewById(R.id.desc);
        setOnClickListener(this);
        verticalLine = findViewById(R.id.vertical_line);
        rebateContainer = findViewById(R.id.rebate_container);
    }

    public void bind(RebateInfo info) {
        brandName.setText(info.brand_name);
        String rebate = NumberFormatUtils.formatYuan(info.amount);
        // The pattern matches the numeric run in the formatted yuan string, for example 1200.5,
        // and that run is given a 19sp size.
        SpannableString rebateValue = new SpannableBuilder(rebate, "\\d+\\.?\\d*")
                .setTextSize(DisplayUtils.spToPx(19)).build();
        totalAmount.setText(rebateValue);
        rebateTitle.setText(info.rebate_title);
        // The container and the vertical line are toggled together, so the divider never appears
        // without the block beside it.
        if (info.isShowRightBlock()) {
            rebateContainer.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        } else {
            rebateContainer.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        // Both branches set size and colour explicitly, so a view bound earlier through the other
        // branch keeps no stale styling. A rebate of exactly 0 shows the placeholder string in
        // 15sp grey; any other value, negatives included, shows the red formatted amount.
        if (info.rebate != 0f) {
            rebateAmount.setTextSize(12f);
            rebateAmount.setTextColor(0xffd66868);
            String amount = NumberFormatUtils.formatYuan(info.rebate);
            SpannableString amountValue = new SpannableBuilder(amount, "\\d+\\.?\\d*")
                    .setTextSize(DisplayUtils.spToPx(19)).build();
            rebateAmount.setText(amountValue);
        } else {
            rebateAmount.setTextSize(15f);
            rebateAmount.setTextColor(0xff999999);
            rebateAmount.setText(R.string.commission_no_bill);
        }
        desc.setText(info.rebate_intro);
        setTag(info);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, a tap does nothing.
        if (listener != null) {
            listener.onBrandClick((RebateInfo) getTag());
        }
    }

    public interface OnBrandClickListener {
        void onBrandClick(RebateInfo info);
    }

    private OnBrandClickListener listener;

    public void setOnItemClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

}
