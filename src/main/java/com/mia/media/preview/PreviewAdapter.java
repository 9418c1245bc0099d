/*
 * Pager adapter that builds one page per source string: either a zoomable photo view, or a video
 * cover that opens an external player when clicked. PreviewActivity supplies the shared source
 * list, the video flag and a tap listener before attaching the adapter. Pages are created and
 * added to the container on demand and removed on destroy. Every page reports POSITION_NONE, so
 * the pager rebuilds all of them after the list changes.
 */
package com.mia.media.preview;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.photoview.OnPhotoTapListener;
import com.mia.commons.widget.photoview.PhotoDraweeView;
import com.mia.media.R;

import java.util.ArrayList;

/**
 * PreviewActivity的Adapter
 */
class PreviewAdapter extends PagerAdapter implements View.OnClickListener, OnPhotoTapListener {

    /**
     * Chooses the layout and behaviour for every page, so all pages are video covers or all are
     * images.
     */
    private boolean video;
    private ArrayList<String> sources;
    private TapListener tapListener;

    private String getSourceUrl(int position) {
        String source = sources.get(position);
        if(!source.startsWith("http")) {
            source = "file://" + source;
        }
        return source;
    }


    public View createItemView(final ViewGroup container, final int position) {

        int layoutId = video ? R.layout.mia_media_preview_item_video : R.layout.mia_media_preview_item_image;

        View root = View.inflate(container.getContext(), layoutId, null);

        if(video) {
            SimpleDraweeView coverView = (SimpleDraweeView) root.findViewById(R.id.mia_media_video_cover);
            ImageLoader.load(getSourceUrl(position), coverView);
            // The position is stored in the tag so that the shared click handler knows which
            // source to open.
            coverView.setTag(position);
            coverView.setOnClickListener(this);
        } else {
            // 图片
            final PhotoDraweeView photoView = (PhotoDraweeView) root;

            // Once the final image is set, its real width and height are passed to the photo
            // view's update method.
            ImageLoader.loadWithListener(getSourceUrl(position), photoView, new ImageLoader.LoadListener() {
                public void updateSize(final String requestId, @Nullable final ImageInfo imageInfo, @Nullable final Animatable animatable) {
                    if(imageInfo != null && photoView != null){
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }

                @Override
                public void onFinalImageSet(final String s, @Nullable final Object o, @Nullable final Animatable animatable) {
                    updateSize(s, (ImageInfo)o, animatable);
                }
            });
            photoView.setOnPhotoTapListener(this);
        }

        // The page must be added to the container here. isViewFromObject then matches it, because
        // the object returned is this same view.
        container.addView(root);
        return root;
    }

    void setTapListener(final TapListener tapListener) {
        this.tapListener = tapListener;
    }

    void setSources(final ArrayList<String> sources) {
        this.sources = sources;
    }

    void setVideo(final boolean video) {
        this.video = video;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so a deleted source does not stay on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return createItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void onClick(final View v) {
        int position = (int) v.getTag();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(getSourceUrl(position)), "video/*");
            v.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoTap(final View view, final float x, final float y) {
        // Taps are ignored until a listener is set.
        if(tapListener != null) {
            tapListener.onTap();
        }
    }

    interface TapListener {
        void onTap();
    }
}
