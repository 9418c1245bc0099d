/*
 * White vertical panel summarising the Ju section's tax, total and quantity from a
 * CheckoutJuSummaryContent. Tax and total come from format string resources with the formatted
 * amount substituted. The first three characters of each are coloured 0xFF333333. Every call
 * rewrites the visible texts, so the panel can be rebound with new figures.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutJuSummaryContent;

public class JuSummaryView extends LinearLayout {

    private TextView taxView,totalView,quantityView;

    public JuSummaryView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        inflate(getContext(),R.layout.checkout_ju_summary,this);
        taxView = (TextView) findViewById(R.id.tax_price);
        totalView = (TextView) findViewById(R.id.total_price);
        quantityView = (TextView) findViewById(R.id.quantity);
    }

    public void bindSummary(CheckoutJuSummaryContent summary) {
        // Zero or negative tax hides the row; its old text is left in place and is overwritten on
        // the next positive bind.
        if(summary.subTaxPrice <= 0) {
            taxView.setVisibility(GONE);
        }
        else {
            taxView.setVisibility(VISIBLE);
            String ruleStr = StringResources.getString(R.string.shopping_checkout_ju_tax,"" + NumberFormatUtils.formatNumber(summary.subTaxPrice));
            // The colour range 0 to 3 requires the formatted resource string to have at least
            // three characters.
            SpannableString result = new TextSpans.SpannableBuilder(ruleStr, 0, 3).setColor(0xFF333333).build();
            taxView.setText(result);
        }
        String ruleStr = StringResources.getString(R.string.shopping_checkout_ju_total,"" + NumberFormatUtils.formatNumber(summary.subSalePrice));
        SpannableString result = new TextSpans.SpannableBuilder(ruleStr, 0, 3).setColor(0xFF333333).build();
        totalView.setText(result);

        // subQty is passed straight to the quantity format string, so the resource placeholder
        // must accept its type.
        String q = StringResources.getString(R.string.shopping_checkout_ju_quantity,summary.subQty);
        quantityView.setText(q);

    }
}
