/*
 * Renders the checkout totals block from a CheckoutSubContent: the sale subtotal with an enlarged
 * integer part, a freight line and a tax line shown only when positive. bindSubContent stores the
 * content and rebuilds every text on each call. The freight label carries a notice icon only when
 * the content has rules. A tap on the label opens CheckoutFreightDialog in that same case only, so
 * the icon and the click behaviour stay in step.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutSubContent;

public class CheckoutTotalView implements View.OnClickListener {

    private Context context;

    private View rootView;

    private TextView totalPriceView, freightLabelView,taxView;

    private CheckoutSubContent subContent;

    public CheckoutTotalView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_total_item, null);
        totalPriceView = (TextView) rootView.findViewById(R.id.total_price);
        freightLabelView = (TextView) rootView.findViewById(R.id.freight_label);
        freightLabelView.setOnClickListener(this);
        taxView = (TextView) rootView.findViewById(R.id.tax_price);
    }

    public View getView() {
        return rootView;
    }

    public void bindSubContent(CheckoutSubContent subContent) {
        this.subContent = subContent;
        // The later steps use append(), so this reset stops a second bind from stacking onto the
        // previous total.
        totalPriceView.setText("");

        SpannableString RMBSpan = new TextSpans.SpannableBuilder(
                "" ,
                0, 0).setColor(0xff333333).build();
        totalPriceView.append(RMBSpan);


        SpannableString labelSpan = new TextSpans.SpannableBuilder(
                "" ,
                0, 0).setColor(0xff999999).build();
        totalPriceView.append(labelSpan);

        totalPriceView.append("");



        // Only the part before the first dot is set to 14sp; the dot and decimals keep the view's
        // default size. For example, "128.50" renders "128" at 14sp and ".50" at the default size.
        // With no dot, the whole string is enlarged.
        String priceText = NumberFormatUtils.formatNumber(subContent.subSalePrice);
        int dotIndex = priceText .indexOf(".");
        SpannableString priceSpan = new SpannableString(priceText);
        AbsoluteSizeSpan converSpan = new AbsoluteSizeSpan(DisplayUtils.spToPx( 14));

        if (dotIndex > -1) {
            priceSpan.setSpan(converSpan, 0, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceSpan.setSpan(converSpan, 0, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        totalPriceView.append(priceSpan);

        // The freight text is the resource label followed by the formatted shipping price; trim()
        // drops leading and trailing whitespace.
        String freightText = DisplayUtils.getResources().getString(R.string.shopping_checkout_freith_total_label)
                + "" + NumberFormatUtils.formatNumber(subContent.subShipPrice);

        freightLabelView.setText(freightText.trim());

        // The tax row is hidden for zero or negative amounts, but its text is still updated, so it
        // is current if a later bind shows it.
        taxView.setVisibility(subContent.subTaxPrice > 0 ? View.VISIBLE : View.GONE);
        String taxText = StringResources.getString(R.string.shopping_checkout_tax_total_label)  + "" + NumberFormatUtils.formatNumber(subContent.subTaxPrice);
        taxView.setText(taxText);

        // The right-side drawable with 6dp padding appears only when rules exist; otherwise both
        // drawable and padding are cleared so a rebind removes an earlier icon.
        if (subContent.rules != null && subContent.rules.size() > 0) {
            freightLabelView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.checkout_freight_notice_btn), null);
            freightLabelView.setCompoundDrawablePadding(DisplayUtils.dpToPx(6));
        } else {
            freightLabelView.setCompoundDrawablePadding(0);
            freightLabelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap can arrive before any bind, so a null subContent or an empty or null rules list
        // does nothing.
        if (subContent != null && subContent.rules != null && !subContent.rules.isEmpty()) {
            CheckoutFreightDialog dialog = new CheckoutFreightDialog(context);
            dialog.show();
            dialog.setRules(subContent.rules);
        }
    }
}
