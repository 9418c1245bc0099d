package com.mia.commons.widget.photoview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * x and y are the tap position as fractions of the width and height of the photo as
     * displayed: 0..1 on the photo, outside that range for a tap beside it.
     */
    void onPhotoTap(View view, float x, float y);
}
