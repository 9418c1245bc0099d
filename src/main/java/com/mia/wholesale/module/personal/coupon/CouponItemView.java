/*
 * Renders one coupon card. initView inflates the item layout into this LinearLayout and caches its
 * child views. bindData fills the texts for a CouponInfo and stores it as the use button's tag.
 * setStatus switches the enabled state, the button text and the stamp icon. A tap on the use
 * button is passed to OnCouponClickListener with the CouponInfo read from that tag, so bindData
 * must run before the button can report a coupon.
 */
package com.mia.wholesale.module.personal.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.RemainTimeUtil;
import com.mia.wholesale.model.CouponInfo;

public class CouponItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Callback for the use button; it receives the CouponInfo last bound by bindData.
     */
    public interface OnCouponClickListener {

        public void onCouponClick(CouponInfo info);
    }

    private TextView valueView;
    private TextView wordsView;
    private TextView useButton;
    private View dashLine;
    private TextView validDateView;
    private TextView useRangeView;
    private ImageView statusView;
    private OnCouponClickListener listener;

    public CouponItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F),
                DisplayUtils.dpToPx(10.0F));
        // Inflates with this view as root, so the layout's children are added directly here and
        // the findViewById calls below find them.
        inflate(getContext(), R.layout.personal_coupon_item, this);

        valueView = (TextView) findViewById(R.id.coupon_value);
        wordsView = (TextView) findViewById(R.id.coupon_words);
        useButton = (TextView) findViewById(R.id.use);
        dashLine = findViewById(R.id.dash_line);
        // The layer-type API exists only from API 11; on older devices the dash line keeps its
        // default layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        validDateView = (TextView) findViewById(R.id.valid_date);
        useRangeView = (TextView) findViewById(R.id.use_rang);
        statusView = (ImageView) findViewById(R.id.status);

        useButton.setOnClickListener(this);
    }

    // status: 1 unused, 2 used, 3 expired, 4 usable, 5 unusable
    public void setStatus(int status, boolean usable) {
        // Cases 1 and 4 enable the value, date and range texts. Cases 2 and 3 disable them, hide
        // the button and show a used or expired stamp. Case 5 disables the texts but keeps a
        // visible, disabled button. Only case 1 reads usable. Any value outside 1 to 5 leaves
        // every view as it was.
        switch (status) {
            case 1:
                valueView.setEnabled(true);
                validDateView.setEnabled(true);
                useRangeView.setEnabled(true);
                useButton.setText(R.string.personal_coupon_status_unused);
                useButton.setVisibility(usable ? VISIBLE : GONE);
                statusView.setVisibility(GONE);
                break;
            case 2:
                valueView.setEnabled(false);
                validDateView.setEnabled(false);
                useRangeView.setEnabled(false);
                useButton.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                statusView.setImageResource(R.drawable.personal_used_coupon_icon);
                break;
            case 3:
                valueView.setEnabled(false);
                validDateView.setEnabled(false);
                useRangeView.setEnabled(false);
                useButton.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                statusView.setImageResource(R.drawable.personal_expired_coupon_icon);
                break;
            case 4:
                valueView.setEnabled(true);
                validDateView.setEnabled(true);
                useRangeView.setEnabled(true);
                useButton.setText(R.string.personal_coupon_status_usable);
                useButton.setVisibility(VISIBLE);
                useButton.setEnabled(true);
                statusView.setVisibility(GONE);
                break;
            case 5:
                valueView.setEnabled(false);
                validDateView.setEnabled(false);
                useRangeView.setEnabled(false);
                useButton.setText(R.string.personal_coupon_status_unusable);
                useButton.setVisibility(VISIBLE);
                useButton.setEnabled(false);
                statusView.setVisibility(GONE);
                break;
        }
    }

    public void bindData(CouponInfo info, boolean isLast) {
        // Bottom padding is 10dp only on the last item and 0 elsewhere, so the next card's 10dp
        // top padding alone separates two cards instead of 20dp.
        setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F),
                isLast ? DisplayUtils.dpToPx(10.0F) : 0);
        wordsView.setText(info.couponWords);
        String price = "¥ " + NumberFormatUtils.formatNumber(info.value);
        // The span covers characters 0 to 2, the currency sign and its space, and shrinks them to
        // 14sp; if formatNumber returns "50" the text is "¥ 50" and only "¥ " is resized.
        valueView.setText(new TextSpans.SpannableBuilder(
                price, 0, 2)
                .setTextSize(DisplayUtils.spToPx(14.0F)).build());

        StringBuilder validBuilder = new StringBuilder();
        validBuilder.append(StringResources.getString(R.string.personal_coupon_valid_date));
        validBuilder.append(
                RemainTimeUtil.reformatDateTime("yyyy-MM-dd HH:mm:ss",
                        info.useStartTime));
        // The start time is always shown; the end time is appended after " - " only when it is
        // non-empty.
        if (!TextUtils.isEmpty(info.useEndTime)) {
            validBuilder.append(" - ");
            validBuilder.append(
                    RemainTimeUtil.reformatDateTime("yyyy-MM-dd HH:mm:ss", info.useEndTime));
        }
        validDateView.setText(validBuilder);

        useRangeView.setText(StringResources.getString(R.string.personal_coupon_use_rang,
                info.useRang));
        // onClick reads this tag back, so after each rebind the button reports the newly bound
        // coupon.
        useButton.setTag(info);
    }

    @Override
    public void onClick(View v) {
        // With no listener set the tap is ignored; v is the use button, the only view this class
        // registers itself on.
        if (listener != null) {
            listener.onCouponClick((CouponInfo) v.getTag());
        }
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }
}
