/*
 * A clickable row for one rebate member. bind loads the member's logo, shows the name, the level
 * label and the formatted order amount, and stores the RebateUser as the view tag. A tap hands
 * that tagged user to an OnRebateUserClickListener if one has been set.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans.SpannableBuilder;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.RebateUser;

public class RebateMemberItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView headerIcon;
    private TextView name;
    private TextView level;
    private TextView totalAmount;

    public RebateMemberItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.commission_member_item, this);
        headerIcon = (SimpleDraweeView) findViewById(R.id.header_icon);
        name = (TextView) findViewById(R.id.name);
        level = (TextView) findViewById(R.id.level);
        totalAmount = (TextView) findViewById(R.id.total_amount);
        setOnClickListener(this);
    }

    public void bind(RebateUser rebateUser) {
        // ImageLoader loads the logo URL into the SimpleDraweeView header icon.
        ImageLoader.load(rebateUser.logo, headerIcon);
        name.setText(rebateUser.user_name);
        level.setText(rebateUser.level_label);

        // The amount shown here is order_amount rather than a rebate; its numeric part, such as
        // 560.00, is given a 14sp size.
        String value = NumberFormatUtils.formatYuan(rebateUser.order_amount);
        SpannableString normalPrice = new SpannableBuilder(value, "\\d+\\.?\\d*")
                .setTextSize(DisplayUtils.spToPx(14)).build();
        totalAmount.setText(normalPrice);
        // onClick reads this tag, so bind must run before a tap reaches the listener.
        setTag(rebateUser);
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, the tap is ignored.
        if (listener != null) {
            listener.onRebateUserClick((RebateUser) getTag());
        }
    }

    public interface OnRebateUserClickListener {
        void onRebateUserClick(RebateUser Info);
    }

    private OnRebateUserClickListener listener;

    public void setOnRebateUserClickListener(OnRebateUserClickListener listener) {
        this.listener = listener;
    }
}
