/*
 * Builds a vertical title bar by inflating the mia_commons_header layout into itself, then keeps
 * its parts in fields so callers can set text, clicks or extra views through the getters. A
 * background given in XML is kept, and the default title-bar colour is applied only when none is
 * set. All lookups happen once in the constructor, so each getter returns the same view for the
 * life of the header.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.R;
import com.mia.commons.display.DisplayUtils;

/**
 * Title bar: a left container with the back button, a centre container with the title, a right
 * container with a text button and an image button, and a bottom line.
 */
public class CommonHeader extends LinearLayout {
    private LinearLayout leftContainer;
    private LinearLayout centerContainer;
    private LinearLayout rightContainer;
    private TextView leftButton;
    private TextView titleTextView;
    private TextView rightButton;
    private ImageView rightImageButton;
    private View bottomLine;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.mia_commons_header, this);
        // Checked after the super constructor has applied the attrs, so a background set there is
        // not replaced.
        if (getBackground() == null) {
            setBackgroundResource(R.color.mia_commons_new_title_bar_bg);
        }
        // The casts assume the layout's ids hold these view types; any other type throws
        // ClassCastException while the header is being built.
        leftContainer = (LinearLayout) findViewById(R.id.mia_commons_header_left_container);
        centerContainer = (LinearLayout) findViewById(R.id.mia_commons_header_center_container);
        rightContainer = (LinearLayout) findViewById(R.id.mia_commons_header_right_container);
        leftButton = (TextView) findViewById(R.id.header_left_btn);
        titleTextView = (TextView) findViewById(R.id.header_title_text);
        rightButton = (TextView) findViewById(R.id.header_right_btn);
        rightImageButton = (ImageView) findViewById(R.id.mia_commons_header_right_btn2);
        bottomLine = findViewById(R.id.mia_commons_header_bottom_line);
    }

    /**
     * Returns the header itself, for callers that want it as a plain View.
     */
    public View getWholeView() {
        return this;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ImageView getRightImageButton() {
        return rightImageButton;
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public LinearLayout getCenterContainer() {
        return centerContainer;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public void setBottomLineVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden line takes no height in this vertical layout.
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Background in the given colour with alpha 0..255 in place of the colour's own.
     */
    public void setBackgroundColorAlpha(int colorResId, int alpha) {
        // DisplayUtils takes its arguments in the other order, with the alpha before the colour
        // resource id.
        DisplayUtils.setBackgroundWithAlpha(this, alpha, colorResId);
    }
}
