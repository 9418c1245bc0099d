/*
 * Renders the coupon row in one of two states: the amount of an applied coupon with a cancel
 * button, or a prompt showing how many coupons are available. Tapping the prompt opens the coupon
 * picker with the whole bound info. The cancel button reports through the listener's
 * onCouponChanged(true). bindData must run before a prompt tap, because the picker receives
 * couponInfo, and setListener must run before cancelling.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.commons.display.DisplayUtils;

public class CheckoutCouponView implements View.OnClickListener {

    private Context context;
    private View itemView;
    private TextView useCouponText;
    private TextView couponValueText;
    private TextView cancelButton;
    private CheckoutCouponInfo couponInfo;
    private CheckoutAdapter.CheckoutListener listener;

    public CheckoutCouponView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        itemView = LayoutInflater.from(context).inflate(R.layout.checkout_coupon_item, null);
        useCouponText = (TextView) itemView.findViewById(R.id.use_coupon_textview);
        couponValueText = (TextView) itemView.findViewById(R.id.coupon_vale);
        cancelButton = (TextView) itemView.findViewById(R.id.checkout_cancle_btn);
        // This prompt listener is later kept or cleared in bindData, depending on couponCount.
        useCouponText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public View getView() {
        return itemView;
    }

    public void bindData(CheckoutCouponInfo data) {

        couponInfo = data;

        // A positive couponValePirce means a coupon is applied. For example, 5 fills the
        // used-coupon string with the formatted 5 and hides the prompt. Zero or less shows the
        // prompt instead.
        if (data.couponValePirce > 0) {
            couponValueText.setText(String.format(context.getString(R.string
                    .shopping_checkout_xxx_coupon_used), NumberFormatUtils.formatNumber(data.couponValePirce)));
            couponValueText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            useCouponText.setVisibility(View.GONE);
        } else {
            couponValueText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            useCouponText.setVisibility(View.VISIBLE);

            // With coupons available, the prompt gets a right arrow 6dp from the text and becomes
            // tappable. With none, it loses the arrow, the padding and the click listener, so taps
            // do nothing.
            if (data.couponCount > 0) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.checkout_right_arrrow);
                useCouponText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                useCouponText.setCompoundDrawablePadding(DisplayUtils.dpToPx(6));
                useCouponText.setOnClickListener(this);
                useCouponText.setText(String.format(context.getString(R.string
                        .shopping_checkout_available_coupon_count), data.couponCount));
            } else {
                useCouponText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                useCouponText.setCompoundDrawablePadding(0);
                useCouponText.setOnClickListener(null);
                useCouponText.setText(context.getString(R.string
                        .shopping_checkout_no_available_coupon));
            }
        }
    }

    public void setListener(CheckoutAdapter.CheckoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.use_coupon_textview:
                // Uses request code 10002, which differs from the 10000 used by the address row.
                ActivityNavigator.openUseCoupon((Activity) context, couponInfo,
                        10002);
                break;
            case R.id.checkout_cancle_btn:
                // Cancelling changes no views here; the row only updates when bindData is called
                // again.
                listener.onCouponChanged(true);
                break;
            default:
                break;
        }
    }
}
