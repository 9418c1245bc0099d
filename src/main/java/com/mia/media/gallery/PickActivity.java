/*
 * Lets the user pick photos or videos from the gallery or take a photo, and returns the chosen
 * file paths to the calling activity. Intent extras set the media type, the maximum count, single
 * or multiple choice, which camera to use and whether QR codes are allowed. In single choice,
 * tapping an item returns it at once. In multiple choice, each check is validated against the
 * count, size or duration limits before the adapter toggles it, and the done button returns the
 * selection. A camera capture is checked for existence and for a QR code, then returned as a
 * one-item result. Every result lists paths under EXTRA_OUTPUT, with the first path under
 * EXTRA_OUTPUT_SINGLE.
 */
package com.mia.media.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.BitmapUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.media.FileStorage;
import com.mia.media.R;
import com.mia.media.gallery.model.MediaItem;
import com.mia.media.qrcode.QrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickActivity extends AppCompatActivity implements MediaViewHolder.MediaPickListener {
    /**
     * These input keys are read in readIntentExtras, which also supplies the defaults.
     */
    public static final String EXTRA_TAKE_PHOTO_TIP = "com.mia.media.extra.take_photo_tip";
    public static final String EXTRA_PICK_VIDEO_ONLY = "com.mia.media.extra.pick_video_only";
    public static final String EXTRA_PICK_MAX_COUNT = "com.mia.media.extra.pick_max_count";
    public static final String EXTRA_PICK_USE_SYSTEM_CAMERA = "com.mia.media.extra.use_system_camera";
    public static final String EXTRA_PICK_ALLOW_QR_CODE = "com.mia.media.extra.pick_allow_qr_code";
    public static final String EXTRA_MULTIPLE_CHOICE = "com.mia.media.extra.multiple_choice";

    /**
     * Holds an ArrayList of file paths. EXTRA_OUTPUT_SINGLE holds the first path, or null when the
     * list is empty.
     */
    public static final String EXTRA_OUTPUT = "com.mia.media.extra.output";
    public static final String EXTRA_OUTPUT_SINGLE = "com.mia.media.extra.output_single";

    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final String IMAGE_PATH = "ImagePath";
    /**
     * Passed as both the minimum width and the minimum height of an accepted photo.
     */
    private static final int MIN_SELECT_IMAGE = 480;

    private TextView titleView;
    private ListView folderList;
    private RecyclerView photoGrid;
    private PageLoadingView pageLoading;
    private PhotoGalleryPicker picker;
    /**
     * The file the system camera writes to. It is kept in the saved instance state so it survives
     * the activity being recreated while the camera runs.
     */
    private String imagePath;
    private SelectMediaType mediaType;
    private int maxCount;
    private boolean useSystemCamera;
    private String takePhotoTip;
    private TextView doneButton;
    private RelativeLayout doneLayout;
    private TextView selectedCountView;
    /**
     * Set to the picker's selection list on each check. It is null until the first check.
     */
    private List<MediaItem> selectedItems;
    private boolean multipleChoice;
    private boolean allowQrCode;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when a path exists, so a restore without a capture gives back
        // null.
        if (imagePath != null) {
            outState.putString(IMAGE_PATH, imagePath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(IMAGE_PATH);
        }
    }

    private static File createCameraFile(String dir) {
        // The current time in milliseconds keeps repeated captures from overwriting one another,
        // giving names such as take-pic-system-<millis>.jpg.
        return new File(dir, "take-pic-" + "system" + "-" + System.currentTimeMillis() + ".jpg");
    }

    private void resultToCaller(ArrayList<MediaItem> selectedFiles) {
        ArrayList<String> list = new ArrayList<>();
        // Returns each item's title as its file path. The call then finishes the activity.
        for (MediaItem photo : selectedFiles) {
            list.add(photo.title);
        }

        Intent data = new Intent();
        data.putExtra(EXTRA_OUTPUT, list);
        data.putExtra(EXTRA_OUTPUT_SINGLE, list.isEmpty() ? null : list.get(0));
        setResult(RESULT_OK, data);
        finish();
    }


    private boolean checkAllowSelect(MediaItem photo) {
        boolean canSelect = false;
        // Rejects a check once the limit is reached; with maxCount 3 and three items selected, the
        // toast shows. With maxCount 0, every check is rejected.
        if (selectedItems == null || selectedItems.size() >= maxCount) {
            QrUtils.showToast(this, getString(R.string.mia_media_gallery_max_selected_image_tips, maxCount));
        } else {
            // Reads the image dimensions from the file path held in title.
            if (!BitmapUtils.checkImageSize(photo.title, MIN_SELECT_IMAGE, MIN_SELECT_IMAGE)) {
                QrUtils.showToast(this, R.string.mia_media_gallery_photo_too_small_tip);
            } else {
                canSelect = true;
            }
        }
        return canSelect;
    }

    private boolean checkAllowSelectVideo(MediaItem video) {
        boolean canSelect = false;
        if (selectedItems == null || selectedItems.size() >= maxCount) {
            QrUtils.showToast(this, getString(R.string.mia_media_gallery_max_selected_video_tips, maxCount));
        } else {
            final long duration = video.duration;
            // videos of 301 seconds or longer are rejected
            if (duration >= 301000) {
                QrUtils.showToast(this, R.string.mia_media_gallery_selected_video_too_large);
            } else {
                canSelect = true;
            }
        }
        return canSelect;
    }


    private void initController() {
        picker = new PhotoGalleryPicker();
        picker.setup(this, titleView, this);
        picker.setMultiSelect(multipleChoice);
        // The first argument is true unless mediaType is Video.
        picker.attachViews(SelectMediaType.Video != mediaType, folderList, photoGrid, pageLoading);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.toggleFolders();
            }
        });
    }

    private void readIntentExtras() {
        // The video-only flag sets the starting type. A non-empty "mediaType" string then
        // overrides it, and that string must match an enum constant name exactly or valueOf throws
        // IllegalArgumentException.
        mediaType = getIntent().getBooleanExtra(EXTRA_PICK_VIDEO_ONLY, false) ? SelectMediaType.Video : SelectMediaType.Photo;
        maxCount = getIntent().getIntExtra(EXTRA_PICK_MAX_COUNT, 1);
        multipleChoice = getIntent().getBooleanExtra(EXTRA_MULTIPLE_CHOICE, false);
        useSystemCamera = getIntent().getBooleanExtra(EXTRA_PICK_USE_SYSTEM_CAMERA, true);
        takePhotoTip = getIntent().getStringExtra(EXTRA_TAKE_PHOTO_TIP);
        allowQrCode = getIntent().getBooleanExtra(EXTRA_PICK_ALLOW_QR_CODE, false);

        String type = getIntent().getStringExtra("mediaType");
        if (!TextUtils.isEmpty(type)) {
            mediaType = SelectMediaType.valueOf(type);
        }
        if (mediaType == null) {
            mediaType = SelectMediaType.Photo;
        }

        // A negative count is clamped to 0.
        if (maxCount < 0) {
            maxCount = 0;
        }
    }

    private void initViews() {
        CommonHeader header = (CommonHeader) findViewById(R.id.header);
        titleView = header.getTitleTextView();
        titleView.setSelected(false);
        titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0F));
        // A wrap-content width keeps the folder arrow drawable right next to the title text.
        titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.requestLayout();
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mia_media_gallery_folder_selector, 0);

        folderList = (ListView) findViewById(R.id.folder);
        photoGrid = (RecyclerView) findViewById(R.id.grid);
        pageLoading = (PageLoadingView) findViewById(R.id.page_loading);
        pageLoading.setContentView(photoGrid);

        doneButton = (TextView) findViewById(R.id.select_done_textView);
        doneLayout = (RelativeLayout) findViewById(R.id.select_done_relativeLayout);
        selectedCountView = (TextView) findViewById(R.id.selct_photo_num_textView);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing done with nothing selected only shows a toast.
                if (selectedItems == null || selectedItems.isEmpty()) {
                    QrUtils.showToast(v.getContext(), R.string.mia_media_gallery_not_select_tip);
                } else {
                    // The cast needs the list returned by picker.getSelectedItems to be an
                    // ArrayList.
                    final ArrayList<MediaItem> selectedFiles = (ArrayList<MediaItem>) selectedItems;
                    resultToCaller(selectedFiles);
                }
            }
        });

        TextView leftButton = header.getLeftButton();
        leftButton.setBackgroundResource(R.drawable.mia_media_close_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only when hideFolders returns false.
                if (!picker.hideFolders()) {
                    finish();
                }
            }
        });
    }


    private void openSystemCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createCameraFile(FileStorage.getStoragePath());
        // The path is recorded before launch because the camera may return no data and
        // onActivityResult then falls back to this file.
        imagePath = file.getAbsolutePath();
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }

    private void updateSelectedCount() {
        final int selectedCount = selectedItems != null ? selectedItems.size() : 0;
        // Shows the count as selected over maximum, for example "2/9".
        selectedCountView.setText(selectedCount + "/" + maxCount);
    }


    public void launchCustomCamera() {
        // The custom camera reuses the same request code, so onActivityResult handles both cameras
        // the same way.
        Intent intent = new Intent("com.mia.media.action.IMAGE_CAPTURE");
        intent.putExtra(EXTRA_TAKE_PHOTO_TIP, takePhotoTip);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onMediaClick(MediaItem item, int index) {
        // Only photos are size-checked on a single tap; a video is returned without checks.
        if (SelectMediaType.Photo == mediaType && !ImageLoader.checkImageSize(item.title, MIN_SELECT_IMAGE, MIN_SELECT_IMAGE)) {
            QrUtils.showToast(this, getString(R.string.mia_media_gallery_photo_too_small_tip));
        } else {
            ArrayList<MediaItem> selectedFiles = new ArrayList<>(1);
            selectedFiles.add(item);
            resultToCaller(selectedFiles);
        }
    }

    @Override
    public void onCheckChanged(MediaItem item, boolean isChecked) {
        boolean ret = true;
        // Limits apply only when checking. Unchecking always goes through and frees a slot.
        if (isChecked) {
            selectedItems = picker.getSelectedItems();
            if (SelectMediaType.Photo == mediaType) {
                ret = checkAllowSelect(item);
            } else if (SelectMediaType.Video == mediaType) {
                ret = checkAllowSelectVideo(item);
            }
        }

        if (ret) {
            // Toggles first so that the count shown reflects the new selection.
            picker.getMediaAdapter().toggleSelected(item);
            updateSelectedCount();
        }
    }

    @Override
    public void onCameraClick() {
        if (useSystemCamera) {
            openSystemCamera();
        } else {
            launchCustomCamera();
        }
    }

    public SelectMediaType getMediaType() {
        return mediaType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            String filename = null;
            // Any other request code leaves filename null and nothing is returned.
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // the system camera writes to the file passed as output and may return no data
                    if (data == null || data.getData() == null) {
                        filename = imagePath;
                    } else {
                        // Uses the path of the URI the camera returned in place of the saved path.
                        filename = data.getData().getPath();
                    }
                    break;
            }
            // A missing file leaves the activity open with no result.
            if (filename != null && new File(filename).exists()) {
                if (!allowQrCode && QrUtils.hasQrCode(filename)) {
                    QrUtils.showToast(this, R.string.mia_media_gallery_take_picture_contains_qr_code_tip);
                } else {
                    ArrayList<MediaItem> selectedFiles = new ArrayList<>(1);
                    // The result item is built with only its title set to the captured file path.
                    MediaItem photo = new MediaItem();
                    photo.title = filename;
                    selectedFiles.add(photo);
                    resultToCaller(selectedFiles);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Extras must be read before views and controller are built, since
        // both use mediaType and multipleChoice. Views must exist before initController hands them to
        // the picker.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mia_media_gallery);
        readIntentExtras();
        initViews();

        initController();
        // The done bar, the counter and the camera cell are enabled only in multiple choice.
        // Single choice hides the bar and disables the camera.
        if (multipleChoice) {
            doneLayout.setVisibility(View.VISIBLE);
            picker.setCameraEnabled(true);
            updateSelectedCount();
        } else {
            doneLayout.setVisibility(View.GONE);
            picker.setCameraEnabled(false);
        }
    }

    enum SelectMediaType {
        Photo, Video
    }
}
