/*
 * Wraps a ratio-sized image and a sold-out flag text in a frame; callers load pictures through
 * getImageView and toggle the flag with setFlagVisible. Both shorter constructors delegate to the
 * three-argument one, which inflates the layout and finds the two children.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.RatioImageView;

public class HomeModuleSoldOutFlagImage extends FrameLayout {
  private RatioImageView image;
  private TextView flag;

  public HomeModuleSoldOutFlagImage (Context context) {
    this(context, null);
  }

  public HomeModuleSoldOutFlagImage (Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeModuleSoldOutFlagImage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.home_module_sold_out_flag_image, this);
    image = (RatioImageView) findViewById(R.id.image);
    flag = (TextView) findViewById(R.id.flag);
  }

  public void setFlagVisible(boolean visible) {
    // If the layout has no flag view, the call does nothing.
    if (flag != null) {
      flag.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  public RatioImageView getImageView() {
    return image;
  }
}
