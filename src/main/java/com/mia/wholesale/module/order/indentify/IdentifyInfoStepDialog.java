/*
 * Centered dialog that shows the identification-steps layout and closes when its close button is
 * tapped. Its window is centered and sized to the screen width once onCreate has set the content
 * view.
 */
package com.mia.wholesale.module.order.indentify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;

public class IdentifyInfoStepDialog extends Dialog implements View.OnClickListener {

  private ImageView closeButton;

  public IdentifyInfoStepDialog(Context context) {
    super(context, R.style.ShareDialog);
  }

  @Override
  public void onClick(View v) {
    this.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_indentify_info_step_dialog_layout);
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    // The width is written onto the attributes object taken from the window, so the dialog spans
    // the full screen width.
    lp.width = DisplayUtils.getScreenWidth(getContext());
    closeButton = (ImageView) findViewById(R.id.close_btn);
    closeButton.setOnClickListener(this);
  }
}
