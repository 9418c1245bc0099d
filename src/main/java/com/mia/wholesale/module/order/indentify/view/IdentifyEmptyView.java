/*
 * Empty-state view for the authentication list, holding a back button that finishes the host
 * activity.
 */
package com.mia.wholesale.module.order.indentify.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;

public class IdentifyEmptyView extends LinearLayout implements View.OnClickListener{

  /**
   * Kept so that onClick can reach the activity that built this view.
   */
  private Context hostContext;
  public IdentifyEmptyView(Context context) {
    super(context);
    this.hostContext = context;
    initView();
  }

  public void initView(){
    this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    inflate(getContext(), R.layout.order_supplement_indentify_listview_emptyview, this);
    View backBtn = findViewById(R.id.back_order_list_btn);
    backBtn.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    // Only a BaseActivity host is finished; with any other context the tap does nothing.
    if(hostContext != null && hostContext instanceof BaseActivity){
      BaseActivity b = (BaseActivity) hostContext;
      b.finish();
    }

  }
}
