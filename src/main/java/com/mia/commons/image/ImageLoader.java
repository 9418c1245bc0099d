/*
 * Public entry point for image work: each method forwards to the Fresco-backed loader or to
 * BitmapUtils, so callers need not touch the pipeline directly.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;

public class ImageLoader {

    public static void clearMemoryCaches() {
        FrescoLoader.clearMemoryCaches();
    }

    /**
     * Must run before any load or fetch call, since those use the pipeline set up here.
     */
    public static void initialize(Context context){
        FrescoLoader.initialize(context);
    }

    public static void load(String imageUrl, SimpleDraweeView draweeView) {
        FrescoLoader.load(imageUrl, draweeView);
    }

    public static void loadResized(String imageUrl, SimpleDraweeView draweeView,
                                   int width, int height) {
        FrescoLoader.loadResized(imageUrl, draweeView, width, height);

    }

    public static void loadWithListener(String imageUrl, final SimpleDraweeView draweeView,
                                 final LoadListener listener) {
        FrescoLoader.loadWithListener(imageUrl, draweeView, listener);
    }

    public static void fetchBitmap(String imageUrl, final BitmapCallback callback) {
        FrescoLoader.fetchBitmap(imageUrl, callback);
    }


    public static boolean checkImageSize(String path, int width, int height) {
        return BitmapUtils.checkImageSize(path, width, height);
    }

    /**
     * Adds nothing to BaseControllerListener, so callers override only the callbacks they need.
     */
    public static class LoadListener<INFO> extends BaseControllerListener<INFO> {

    }

    public static void loadScaled(String imageUrl, SimpleDraweeView draweeView) {
        // Both sides use the screen width, giving a square target; a width of 1080 gives 360 by
        // 360.
        int width = DisplayUtils.getScreenWidth() / 3;
        int height = DisplayUtils.getScreenWidth() / 3;
        FrescoLoader.loadResized(imageUrl, draweeView, width, height);
    }

    /**
     * onSuccess receives a copy of the decoded bitmap; neither method is called when the URL is
     * empty.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap b);

        void onFailure();
    }

}
