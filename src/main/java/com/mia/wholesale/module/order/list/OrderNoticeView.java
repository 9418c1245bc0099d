/*
 * Shows a notice above the order list with an optional title and its content. The whole view is
 * the click target, and a click opens the notice's url only when a notice is bound and its url is
 * not empty.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.OrderNotice;

/**
 * 订单列表顶部的公告，有链接时点击打开
 */
public class OrderNoticeView extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private OrderNotice notice;

    public OrderNoticeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.order_list_notice_item, this);
        titleText = (TextView) findViewById(R.id.notice_label);
        contentText = (TextView) findViewById(R.id.notice_content);
        setOnClickListener(this);
    }

    public void bindNotice(OrderNotice notice) {
        this.notice = notice;
        // A null or empty title hides the label completely instead of leaving a blank row above
        // the content.
        titleText.setVisibility(TextUtils.isEmpty(notice.title) ? GONE : VISIBLE);
        titleText.setText(notice.title);
        contentText.setText(notice.content);
    }

    @Override
    public void onClick(View v) {
        // A click before bindNotice, or on a notice whose url is null or empty, does nothing.
        if (notice != null && !TextUtils.isEmpty(notice.url)) {
            ActivityNavigator.openUrl(getContext(), notice.url);
        }
    }
}
