/*
 * Builds a fixed-height white settings row with either an icon or a title on the left, a
 * description text and a back arrow. bindData switches the row to icon mode and setTitle to title
 * mode; each hides the other view, so whichever of the two was called last decides what is
 * visible. setDes only changes the text and leaves the mode alone.
 */
package com.mia.wholesale.module.setting.item;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;

public class SettingItemView extends RelativeLayout {
    private TextView titleView;
    private TextView desView;
    private SimpleDraweeView iconView;
    private ImageView backView;

    public SettingItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.setting_default_item, this);
        setBackgroundColor(Color.WHITE);
        // Width matches the parent (-1 is MATCH_PARENT) and height is 50dp converted to pixels for
        // the current screen density.
        setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(50.0F)));
        titleView = (TextView) findViewById(R.id.setting_title);
        desView = (TextView) findViewById(R.id.setting_des);
        iconView = (SimpleDraweeView) findViewById(R.id.setting_icon);
        backView = (ImageView) findViewById(R.id.setting_back_item);
    }

    public void bindData(String iconUrl, String des) {
        iconView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        // A null or empty iconUrl falls back to a fixed local resource URI instead of loading an
        // image from the network.
        if (!TextUtils.isEmpty(iconUrl)) ImageLoader.load(iconUrl, iconView);
        else iconView.setImageURI(Uri.parse("res:///2130837923"));
        this.desView.setText(des);
    }

    public void setBackHidden(boolean hide) {
        // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
        this.backView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void setDes(String des) {
        this.desView.setText(des);
    }

    public void setTitle(String title) {
        iconView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

}
