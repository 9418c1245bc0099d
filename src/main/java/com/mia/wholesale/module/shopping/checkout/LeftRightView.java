/*
 * Inflated label/value row for checkout, with an optional top divider and vertical padding chosen
 * by flags. bindInfo ignores null, which leaves the row as last bound. Otherwise it sets both
 * texts, shows or hides the top line and applies padding. Horizontal padding is always 10dp on
 * both sides.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.checkout.CheckoutLeftRightInfo;

public class LeftRightView {
    private Context context;
    private View rootView;
    private TextView labelView, valueView;
    private View topLineView, containerView;

    public LeftRightView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_left_right_view, null);
        containerView = rootView.findViewById(R.id.container);

        labelView = (TextView) rootView.findViewById(R.id.label);
        valueView = (TextView) rootView.findViewById(R.id.value);
        topLineView = rootView.findViewById(R.id.top_line);
    }

    public View getView() {
        return rootView;
    }

    public void bindInfo(CheckoutLeftRightInfo info) {
        if (info == null) return;
        labelView.setText(info.label);
        valueView.setText(info.value);
        if (info.topLine) {
            topLineView.setVisibility(View.VISIBLE);
        } else {
            topLineView.setVisibility(View.GONE);
        }

        // topSpace wins over bottomSpace. topSpace gives 10dp top and 5dp bottom; bottomSpace
        // alone gives 5dp and 10dp; neither gives 5dp and 5dp; both behave like topSpace.
        if (info.topSpace) {
            containerView.setPadding(DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(5));
        } else if (info.bottomSpace) {
            containerView.setPadding(DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(10));
        }else {
            containerView.setPadding(DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(5));
        }
    }
}
