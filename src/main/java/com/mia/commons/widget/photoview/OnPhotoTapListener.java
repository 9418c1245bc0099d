package com.mia.commons.widget.photoview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * x and y are the tap position as fractions (0..1) of the width and height of the photo as
     * displayed.
     */
    void onPhotoTap(View view, float x, float y);
}
