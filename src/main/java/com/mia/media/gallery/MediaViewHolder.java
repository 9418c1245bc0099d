/*
 * Drives one cell of the picker's media grid, which shows either a camera entry or a photo or
 * video thumbnail with an optional check box, selection mask and duration label. bindCamera, bind
 * and bindVideo switch subview visibility for the cell's role and store the item and position that
 * later clicks report. All three click targets go through onClick to a MediaPickListener, and
 * nothing happens until setListener has supplied one. A tap that would check an item is refused
 * with a toast when QrUtils reports a QR code in the item's file, unless setIgnoreQrCode(true) was
 * called.
 */
package com.mia.media.gallery;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.media.R;
import com.mia.media.gallery.model.MediaItem;
import com.mia.media.qrcode.QrUtils;

/**
 * For photo grid
 */
class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MediaItem item;
    private int position;
    private View rootView;
    private SimpleDraweeView photoView;
    private ImageView checkBox;
    private View maskView;
    private TextView durationView;

    private View cameraView;

    private MediaPickListener listener;
    private boolean ignoreQrCode;

    public MediaViewHolder(View view) {
        super(view);
        this.rootView = view;
        this.photoView = this.rootView.findViewById(R.id.image);
        this.checkBox = this.rootView.findViewById(R.id.checkBox);
        this.maskView = this.rootView.findViewById(R.id.mask);

        this.cameraView = this.rootView.findViewById(R.id.camera);
        this.cameraView.setOnClickListener(this);

        this.photoView.setOnClickListener(this);
        this.checkBox.setOnClickListener(this);
        this.durationView = rootView.findViewById(R.id.video_duration_textView);
    }

    /**
     * Reports the toggle to the listener. A tap on an unchecked box reports true but leaves the
     * box and mask alone. A tap on a checked box clears both here and reports false.
     */
    private void onCheckBoxClicked() {
        boolean checking = false;
        if (!this.checkBox.isSelected()) {
            // item.title is used as the file path, as the image loading in bind shows, so the QR
            // check runs on the picture file itself.
            if (!ignoreQrCode && QrUtils.hasQrCode(item.title)) {
                QrUtils.showToast(rootView.getContext(), R.string.mia_media_gallery_pick_picture_contains_qr_code_tip);
                return;
            } else {
                checking = true;
            }
        }
        // This is reached only with checking false, whether the box was already selected or the QR
        // check was skipped.
        if (this.checkBox.isSelected()) {
            this.checkBox.setSelected(false);
            this.maskView.setVisibility(View.GONE);
        }

        if (this.listener != null) {
            this.listener.onCheckChanged(this.item, checking);
        }
    }

    /**
     * Hides every item subview so a holder recycled from a media cell shows only the camera view.
     * durationView is checked because findViewById returns null when the layout has no such id.
     */
    public void bindCamera() {
        this.photoView.setVisibility(View.GONE);
        this.checkBox.setVisibility(View.GONE);
        this.maskView.setVisibility(View.GONE);
        if (this.durationView != null) {
            this.durationView.setVisibility(View.GONE);
        }
        this.cameraView.setVisibility(View.VISIBLE);
    }


    /**
     * 绑定图片
     *
     * @param item      图片
     * @param showCheck 是否显示CheckBox
     * @param isChecked 是否被选中
     * @param loadImage 是否加载图片
     */
    public void bind(MediaItem item, boolean showCheck, boolean isChecked, boolean loadImage, int position) {
        // A null item returns at once and keeps the previous item and position, so later clicks
        // report the old binding.
        if (item == null) return;

        this.item = item;
        // Undoes a possible earlier bindCamera on this recycled holder.
        this.photoView.setVisibility(View.VISIBLE);
        this.cameraView.setVisibility(View.GONE);

        if (showCheck) {
            this.checkBox.setVisibility(View.VISIBLE);
            if (isChecked) {
                this.checkBox.setSelected(true);
                this.maskView.setVisibility(View.VISIBLE);
            } else {
                this.checkBox.setSelected(false);
                this.maskView.setVisibility(View.GONE);
            }
        } else {
            this.checkBox.setVisibility(View.GONE);
        }

        if (loadImage) {
            // Prefers the thumbnail that queryPhotos found and falls back to the full file at
            // item.title.
            if (TextUtils.isEmpty(this.item.thumbPath)) {
                ImageLoader.loadScaled("file://" + this.item.title, this.photoView);
            } else {
                ImageLoader.loadScaled("file://" + this.item.thumbPath, this.photoView);
            }
        } else {
            ImageLoader.load("", this.photoView);
        }
        // Stored for onMediaClick, which reports the index this cell was last bound at.
        this.position = position;
    }

    public void setListener(MediaPickListener listener) {
        this.listener = listener;
    }

    public void setIgnoreQrCode(boolean ignoreQrCode) {
        this.ignoreQrCode = ignoreQrCode;
    }

    /**
     * 绑定视频
     *
     * @param item      视频
     * @param showCheck 是否显示CheckBox
     * @param isChecked 是否被选中
     * @param loadImage 是否加载图片
     */
    public void bindVideo(MediaItem item, boolean showCheck, boolean isChecked, boolean loadImage, int position) {
        if (item == null) return;

        this.item = item;
        this.photoView.setVisibility(View.VISIBLE);
        this.cameraView.setVisibility(View.GONE);

        if (showCheck) {
            this.checkBox.setVisibility(View.VISIBLE);
            if (isChecked) {
                this.checkBox.setSelected(true);
                this.maskView.setVisibility(View.VISIBLE);
            } else {
                this.checkBox.setSelected(false);
                this.maskView.setVisibility(View.GONE);
            }
        } else {
            this.checkBox.setVisibility(View.GONE);
        }

        // Videos always load from item.title, and an empty title takes the same branch as
        // loadImage being false.
        if (loadImage && !TextUtils.isEmpty(this.item.title)) {
            ImageLoader.loadScaled("file://" + this.item.title, this.photoView);
        } else {
            ImageLoader.load("", this.photoView);
        }
        this.position = position;

        // A duration of 0 or less, for example one the media store did not provide, hides the
        // label.
        if (this.item.duration > 0l) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(this.item.getDurationText());
        } else {
            durationView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Dispatches by view id, because this one listener is attached to the camera, image and
        // check box views.
        int id = v.getId();
        if (id == R.id.checkBox) {
            onCheckBoxClicked();
        } else if (id == R.id.image) {
            // isShown is false when the check box or any ancestor is not visible, so image taps
            // open the item only in cells without a visible check box.
            if (listener != null && !checkBox.isShown()) {
                listener.onMediaClick(item, position);
            }
        } else if (id == R.id.camera) {
            if (listener != null) {
                listener.onCameraClick();
            }
        }
    }


    /**
     * Callbacks the holder raises, implemented by the owner of the grid.
     */
    public interface MediaPickListener {

        void onMediaClick(MediaItem item, int position);

        void onCheckChanged(MediaItem item, boolean checked);

        void onCameraClick();
    }
}
