/*
 * Header row for the authentication order list: inflates its layout into a horizontally centered
 * LinearLayout, with no data binding or listeners.
 */
package com.mia.wholesale.module.order.indentify.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mia.wholesale.R;

public class IdentifyHeaderView extends LinearLayout {

  public IdentifyHeaderView(Context context) {
    super(context);
    initView();
  }

  public void initView(){
    this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    inflate(getContext(), R.layout.order_supplement_indentify_listview_header, this);

  }
}
