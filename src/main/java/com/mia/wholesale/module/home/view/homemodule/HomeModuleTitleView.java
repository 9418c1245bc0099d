/*
 * Shows a module's text title: setTitle writes module.title into the inflated text view and paints
 * this whole view with module.bgColor as a color int.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeSubModule;

public class HomeModuleTitleView extends FrameLayout {
    private TextView titleText;

    public HomeModuleTitleView(Context context) {
        super(context);
        inflate(context, R.layout.home_module_title, this);
        titleText = (TextView) findViewById(R.id.title_text);
    }

    public void setTitle(HomeSubModule module) {
        titleText.setText(module.title);
        setBackgroundColor(module.bgColor);
    }
}
