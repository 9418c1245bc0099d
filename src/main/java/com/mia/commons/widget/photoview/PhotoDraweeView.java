/*
 * Shows a Fresco image fitted whole inside the view and turns confirmed single taps into positions
 * relative to the drawn photo. The fit-centre scale set in init and the rectangle from
 * getDisplayRect must agree, since the tap fractions are measured against that rectangle. update
 * must be given the photo's pixel size; until then the whole view stands for the photo.
 */
package com.mia.commons.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee that shows the whole photo and reports single taps on it. update() gives it the
 * photo's size once the image is loaded.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private int imageWidth;
    private int imageHeight;
    private OnPhotoTapListener onPhotoTapListener;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture,
                // without which no single tap is confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Example: view 1080x1920, photo 1000x500, fit 1.08, so the photo is drawn
                    // 1080x540 from top 690, and a tap at (540, 960) reports (0.5, 0.5).
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * Takes the loaded photo's size.
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Where the photo is drawn: fitted into the view.
     */
    private RectF getDisplayRect() {
        float width = getWidth();
        float height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        // Without a known photo or view size the rectangle stays the whole view.
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            float fit = Math.min(width / imageWidth, height / imageHeight);
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always true and super.onTouchEvent is never called, so this view takes every touch and
        // only the gesture detector sees it.
        return true;
    }
}
