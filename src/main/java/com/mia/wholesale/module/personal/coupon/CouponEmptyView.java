package com.mia.wholesale.module.personal.coupon;

import android.content.Context;

import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.CommonEmptyView;

/**
 * Empty state of the coupon lists: its words only, with no action.
 */
public class CouponEmptyView extends CommonEmptyView {

    public CouponEmptyView(Context context) {
        super(context);
        setEmptyText(R.string.personal_coupon_empty);
        findViewById(R.id.common_empty_action).setVisibility(GONE);
    }
}
