/*
 * Implements a Fresco SimpleDraweeView that takes its aspect ratio from a width and height pair
 * instead of a single ratio.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class RatioImageView extends SimpleDraweeView {
    public RatioImageView(Context context) {
        this(context, null, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RatioImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void setRatio(double width, double height) {
        // Computes the ratio in double and narrows it to float. Example: 750 and 375 give 2.0, so
        // the drawn height is half the width.
        setAspectRatio((float) (width / height));
    }
}
