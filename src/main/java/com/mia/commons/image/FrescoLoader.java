/*
 * Wraps Fresco for the rest of the package: initialize installs the configured pipeline, the load
 * methods attach a new controller to a SimpleDraweeView, and fetchBitmap decodes an image away
 * from any view and hands a copy to a callback. Every other method goes through Fresco's shared
 * pipeline or controller builder, so initialize has to run first. Null or empty URLs become an
 * empty Uri rather than being rejected, except in fetchBitmap, which returns early.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

class FrescoLoader {

    /**
     * Both null and "" map to an empty Uri, so Uri.parse never receives null.
     */
    private static ImageRequest buildRequest(String imageUrl) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(TextUtils.isEmpty(imageUrl) ? "" : imageUrl)).build();
    }

    static void clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    static void initialize(Context context) {
        ImagePipelineConfig config = FrescoConfigFactory.createConfig(context);
        Fresco.initialize(context, config);
    }

    static void load(String imageUrl, SimpleDraweeView draweeView) {
        loadInternal(imageUrl, draweeView, null);
    }

    /**
     * ResizeOptions asks the pipeline to decode the image downsampled toward width by height
     * instead of at full size.
     */
    static void loadResized(String imageUrl, SimpleDraweeView draweeView,
                            int width, int height) {
        Uri loadUri = Uri.parse(imageUrl == null ? "" : imageUrl);
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(loadUri)
                .setResizeOptions(resizeOptions).build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets the builder reuse it rather than allocate a
        // new one for every load.
        builder.setOldController(draweeView.getController());

        DraweeController controller = builder
                .setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
        draweeView.setController(controller);
    }


    static void loadWithListener(String imageUrl, final SimpleDraweeView draweeView,
                                 final ImageLoader.LoadListener listener) {
        loadInternal(imageUrl, draweeView, listener);
    }


    static void fetchBitmap(String imageUrl, final ImageLoader.BitmapCallback callback) {
        // An empty URL returns at once without invoking the callback, so callers get neither
        // onSuccess nor onFailure.
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) return;
        ImageRequest request = buildRequest(imageUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // No caller context object is passed; the returned data source holds the decoded image
        // until it is closed.
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        final BaseBitmapDataSubscriber bitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap b) {
                // Intermediate results, such as partial progressive images, are ignored; only the
                // final result reaches the callback.
                if (dataSource.isFinished()) {
                    if (b != null) {
                        if (callback != null) {
                            // copy the bitmap, the pipeline's one is released when the data source closes
                            Bitmap bitmap = Bitmap.createBitmap(b);
                            if (bitmap != null){
                                callback.onSuccess(bitmap);
                            } else {
                                callback.onFailure();
                            }
                        }
                        // Closing releases the pipeline's reference to the decoded image, which is
                        // why the copy above is made first.
                        dataSource.close();
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        };
        // Callbacks run on the UI thread, directly when the result already arrives there, so
        // callback code may touch views.
        dataSource.subscribe(bitmapDataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    private static void loadInternal(String imageUrl, final SimpleDraweeView draweeView,
                                     final ImageLoader.LoadListener listener) {

        // The listener may be null; auto-play starts animated images such as GIFs as soon as they
        // are shown.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true);
        controllerBuilder.setImageRequest(buildRequest(imageUrl));
        DraweeController draweeController = controllerBuilder.build();
        draweeView.setController(draweeController);
    }
}
