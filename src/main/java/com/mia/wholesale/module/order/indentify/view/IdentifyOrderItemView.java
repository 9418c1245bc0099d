/*
 * List row for one order awaiting real-name authentication. setdata stores the order and builds
 * the description and order-number texts. The click handler then uses that order to open the order
 * detail, show the identification-steps dialog, or open a RealNameAuthDialog. The listener set by
 * setListener is handed to that dialog, so its host hears of a successful submission.
 */
package com.mia.wholesale.module.order.indentify.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.OrderTNeedPayRealNameAuthOrderInfo;
import com.mia.wholesale.module.order.indentify.IdentifyCallback;
import com.mia.wholesale.module.order.indentify.IdentifyInfoStepDialog;
import com.mia.wholesale.module.order.indentify.RealNameAuthDialog;

public class IdentifyOrderItemView extends LinearLayout implements View.OnClickListener{

  private TextView descriptionText;
  private TextView checkOrderButton;
  private TextView orderNumberText;
  private TextView checkWechatButton;
  private TextView bottomLabel;
  private TextView submitButton;
  private OrderTNeedPayRealNameAuthOrderInfo order;
  private IdentifyCallback listener;

  public IdentifyOrderItemView(Context context) {
    super(context);
    initView();
  }

  public void initView(){
    this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    inflate(getContext(), R.layout.order_supplement_indentify_listview_item, this);
    descriptionText = (TextView) findViewById(R.id.indentify_order_description);
    checkOrderButton = (TextView) findViewById(R.id.check_order_btn);
    orderNumberText = (TextView) findViewById(R.id.order_number);
    checkWechatButton = (TextView) findViewById(R.id.check_wechat_btn);
    bottomLabel = (TextView) findViewById(R.id.order_bottom_label);
    submitButton = (TextView) findViewById(R.id.submit_btn);
    checkOrderButton.setOnClickListener(this);
    checkWechatButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.check_order_btn:
        // Reads the order stored by setdata, so setdata must have run before a tap.
        ActivityNavigator.openOrderDetail(getContext(),this.order.orderCode);
        break;
      case R.id.check_wechat_btn:
        new IdentifyInfoStepDialog(getContext()).show();
        break;
      case R.id.submit_btn:
        RealNameAuthDialog dialog =  new RealNameAuthDialog(getContext());
        dialog.show();
        // The callback and order are set after show; the dialog reads them only on submit, so this
        // order of calls is enough.
        dialog.setCallback(listener);
        dialog.setOrder(order);
        break;
    }
  }

  public void setListener(IdentifyCallback listener) {
    this.listener = listener;
  }

  public void setdata(OrderTNeedPayRealNameAuthOrderInfo orderTNeedPayRealNameAuthOrderInfo){
    this.order = orderTNeedPayRealNameAuthOrderInfo;
    // The text is cleared first because recycled rows call setdata again, and append would
    // otherwise keep the old text.
    descriptionText.setText("");
    // The description is built as the value1 text, a space, the bracketed owner block with the
    // value3 text, and then the value4 text.
    descriptionText.append(DisplayUtils.getResources().getString(R.string.order_indentify_top_value1_text));
    descriptionText.append(" ");
    StringBuilder ownerBuilder = new StringBuilder();
    ownerBuilder.append(DisplayUtils.getResources().getString(R.string.order_indentify_top_value2_text));
    ownerBuilder.append("  ");
    ownerBuilder.append("(");
    // The name and number are each skipped when empty. With buyerName "A" and no number the middle
    // reads "(A  )", and with neither it reads "()".
    if (!TextUtils.isEmpty(orderTNeedPayRealNameAuthOrderInfo.buyerName)) {
      ownerBuilder.append(orderTNeedPayRealNameAuthOrderInfo.buyerName).append("  ");
    }
    if (!TextUtils.isEmpty(orderTNeedPayRealNameAuthOrderInfo.buyerCertNo)) {
      ownerBuilder.append(orderTNeedPayRealNameAuthOrderInfo.buyerCertNo);
    }
    ownerBuilder.append(")").append("  ")
            .append(DisplayUtils.getResources().getString(R.string.order_indentify_top_value3_text));
    SpannableString ownerSs = new SpannableString(ownerBuilder.toString());
    descriptionText.append(ownerSs);

    descriptionText.append(DisplayUtils.getResources().getString(R.string.order_indentify_top_value4_text));

    String numberLabelStr = getResources().getString(R.string.order_indentify_order_number_label);
    // The order code is placed into the resource string's format specifier, and TextSpans colors
    // the result #333333.
    SpannableString numberLabel = new TextSpans.SpannableBuilder(
            String.format(numberLabelStr, orderTNeedPayRealNameAuthOrderInfo.orderCode), 4)
            .setColor(Color.parseColor("#333333"))
            .build();

    orderNumberText.setText(numberLabel);
  }
}
