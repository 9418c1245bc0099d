/*
 * Holds the order list's expand and collapse row. bindMoreButton stores the PayMoreBtnInfo, shows
 * its text and picks the arrow from its status: 1 gives the top arrow, anything else the bottom
 * one. A click anywhere on the row asks the listener for the opposite status, and PayActivity
 * rebuilds the list with it.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.pay.PayMoreBtnInfo;

public class PayMoreBtnHolder implements View.OnClickListener {

    private TextView moreButton;
    private Context context;
    private View itemView;
    private PayMoreBtnInfo moreInfo;
    private PayAdapter.OnPayItemListener listener;

    public PayMoreBtnHolder(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        itemView = LayoutInflater.from(context).inflate(R.layout.pay_more_btn_item, null);
        moreButton = itemView.findViewById(R.id.check_more_btn);
        // The whole row is clickable, not just the text view.
        itemView.setOnClickListener(this);
    }

    public View getView() {
        return itemView;
    }

    public void bindMoreButton(PayMoreBtnInfo info) {
        moreInfo = info;
        moreButton.setText(info.msg);
        if (info.status == 1) {
            moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.pay_check_more_top_arrow), null);
        } else {
            moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.pay_check_more_bottom_arrow), null);
        }
    }

    public void setListener(PayAdapter.OnPayItemListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        // Status 1 asks for 0 (collapse) and any other status asks for 1. For example, status 0
        // leads to onMoreToggled(1), which rebuilds the list with every order and the "收起" label.
        if (moreInfo.status == 1) {
            listener.onMoreToggled(0);
        } else {
            listener.onMoreToggled(1);
        }
    }
}
