/*
 * Loads the device's images or videos from the MediaStore on a background thread, groups them into
 * albums by parent directory, and shows them in a three-column grid with a pop-up folder list.
 * Calls must come in order: setup, then optionally setMultiSelect, then attachViews, which reads
 * the activity's views and media type, builds both adapters and starts the load. loadAll fills the
 * shared mediaItems and folders lists off the main thread, and onLoadFinished then hands them to
 * the adapters on the main thread. In the folder list, position 0 means all media and every later
 * position is an album whose items replace the grid contents.
 */
package com.mia.media.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.PageLoadingView;
import com.mia.media.R;
import com.mia.media.gallery.model.Album;
import com.mia.media.gallery.model.MediaItem;
import com.mia.media.qrcode.QrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：包括所有图片、相机、图片目录列表
 */
class PhotoGalleryPicker {

    /**
     * Albums built once by buildFolders. Matching relies on Album.equals through contains and
     * indexOf.
     */
    private ArrayList<Album> folders = new ArrayList<>();

    private PickActivity activity;

    /**
     * 所有图片/视频的列表
     */
    private List<MediaItem> mediaItems = new ArrayList<>();

    /**
     * 目录选择面板
     */
    private View folderPanel;
    private View folderMask;
    private ListView folderList;

    private FolderAdapter folderAdapter;

    /**
     * 当前选中的文件夹，如果为null表示全部图片
     */
    private Album selectedFolder;

    /**
     * 是否是多选
     */
    private boolean multiSelect;
    /**
     * 是否加载过数据
     */
    private boolean dataLoaded = false;

    /**
     * 照片Grid
     */
    private RecyclerView photoGrid;
    private GridLayoutManager layoutManager;
    private MediaGridAdapter mediaAdapter;
    /**
     * 事件回调
     */
    private MediaViewHolder.MediaPickListener pickListener;

    /**
     * 是否显示相机预览
     */
    private boolean showCamera = false;

    /**
     * 图片/全部图片 标题
     */
    private TextView titleView;

    private PageLoadingView loadingView;
    private PickActivity.SelectMediaType mediaType;

    /**
     * Pairs a thumbnail file path with the id of its image, so thumbnails can be joined to images
     * through MediaItem.key.
     */
    private final String[] photoProjection = new String[]{
            MediaStore.Images.Thumbnails.DATA,
            MediaStore.Images.Thumbnails.IMAGE_ID};

    /**
     * queryImages reads these columns by array index 0 to 3, so their order must stay as it is.
     */
    private final String[] imageProjection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    /**
     * queryVideos reads these columns by array index 0 to 5, so their order must stay as it is.
     */
    private final String[] videoProjection = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };


    /**
     * Copies thumbPath onto the first equal item with a linear scan, costing one pass per
     * thumbnail. The items from queryPhotos carry only key (the image id) and thumbPath, so the
     * match depends on how MediaItem.equals treats those fields.
     */
    private void updateItem(MediaItem item) {
        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem.equals(item)) {
                mediaItem.thumbPath = item.thumbPath;
                break;
            }
        }
    }

    /**
     * Returns null for any media type other than Photo or Video.
     */
    private String getAllMediaTitle() {
        String title = null;
        if (mediaType == PickActivity.SelectMediaType.Photo) {
            title = activity.getString(R.string.mia_media_gallery_title_all_photo);
        } else if (mediaType == PickActivity.SelectMediaType.Video) {
            title = activity.getString(R.string.mia_media_gallery_title_all_video);
        }
        return title;
    }

    /**
     * 调用异步加载
     */
    private void loadMediaInBackground() {
        // 首先显示loading页
        loadingView.showLoading();

        // doInBackground runs loadAll on a worker thread, and onPostExecute runs on the main
        // thread, where views may be touched. Any exception thrown from onLoadFinished is caught
        // and dropped.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                loadAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    onLoadFinished();
                } catch (Exception e) {
                }
            }

        }.execute("all");
    }

    /**
     * 创建相册文件夹列表
     */
    private void buildFolders() {
        // dataLoaded makes this run at most once, because folders is never cleared and a second
        // pass would add every item to its album again.
        if (mediaItems == null || dataLoaded) {
            return;
        }

        for (MediaItem item : mediaItems) {
            // item.title holds the file path, and items whose file or parent directory no longer
            // exists are skipped.
            File path = new File(item.title);
            if (path.exists()) {
                File folder = path.getParentFile();
                if (!folder.exists()) continue;
                Album album = new Album();
                // album.path gets the directory's short name, which the folder list click shows as
                // the title. album.name gets its absolute path.
                album.path = folder.getName();
                album.name = folder.getAbsolutePath();
                album.cover = item;
                // When an equal album is already stored, this new instance is dropped. The stored
                // cover therefore stays the first item seen, which is the newest because the
                // queries sort by DATE_ADDED descending.
                if (!folders.contains(album)) {
                    // A new list for this album only, which shadows the mediaItems field.
                    List<MediaItem> mediaItems = new ArrayList<>();
                    mediaItems.add(item);
                    album.items = mediaItems;
                    folders.add(album);
                } else {
                    int index = folders.indexOf(album);
                    folders.get(index).items.add(item);
                }
            }
        }
        dataLoaded = true;
    }


    private void queryVideos() {
        Cursor cursor = this.activity.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection,
                null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            try {
                // Cleared before refilling so a repeated query does not duplicate entries.
                mediaItems.clear();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndex(videoProjection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(videoProjection[1]));
                        long dateToken = cursor.getLong(cursor.getColumnIndex(videoProjection[2]));
                        int id = cursor.getInt(cursor.getColumnIndex(videoProjection[3]));
                        long fileSize = cursor.getLong(cursor.getColumnIndex(videoProjection[4]));
                        long duration = cursor.getLong(cursor.getColumnIndex(videoProjection[5]));
                        // Rows without a file path are skipped, since later code builds file URIs
                        // and albums from it.
                        if (!TextUtils.isEmpty(data)) {
                            MediaItem item = new MediaItem(data, name, dateToken);
                            // The media store row id, kept as a string key.
                            item.key = "" + id;
                            item.fileSize = fileSize;
                            item.duration = duration;
                            mediaItems.add(item);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception r) {
                r.printStackTrace();
            }
        }

    }

    /**
     * Must run before attachViews, which uses the activity, title view and listener stored here.
     */
    public void setup(PickActivity activity, TextView titleView, MediaViewHolder.MediaPickListener pickListener) {
        this.titleView = titleView;
        this.activity = activity;
        this.pickListener = pickListener;
    }

    /**
     * Read only in attachViews, so it has no effect once attachViews has run.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    /**
     * 绑定控件
     *
     * @param folderList
     * @param photoGrid
     */
    public void attachViews(boolean showCamera, ListView folderList, RecyclerView photoGrid, PageLoadingView loadingView) {
        this.showCamera = showCamera;
        this.folderList = folderList;
        this.photoGrid = photoGrid;
        this.loadingView = loadingView;
        folderPanel = this.activity.findViewById(R.id.gallery_folder);
        folderMask = this.activity.findViewById(R.id.gallery_folder_mask);
        mediaType = this.activity.getMediaType();

        mediaAdapter = new MediaGridAdapter(this.activity, this.showCamera);
        mediaAdapter.setListener(this.pickListener);
        mediaAdapter.setMediaType(mediaType);
        mediaAdapter.setShowCheck(multiSelect);

        titleView.setText(getAllMediaTitle());
        // The title stays disabled until onLoadFinished enables it after the data is bound.
        titleView.setEnabled(false);

        layoutManager = new GridLayoutManager(activity, 3);
        this.photoGrid.setLayoutManager(layoutManager);
        this.photoGrid.addItemDecoration(new GridSpacingDecoration());
        this.photoGrid.setAdapter(mediaAdapter);

        folderAdapter = new FolderAdapter();
        folderAdapter.setAllFoldersLabel(getAllMediaTitle());
        this.folderList.setAdapter(folderAdapter);
        // The folder panel starts hidden. toggleFolders opens it, and the mask, a folder pick or
        // hideFolders closes it.
        folderPanel.setVisibility(View.GONE);

        folderMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderPanel.setVisibility(View.GONE);
                PhotoGalleryPicker.this.titleView.setSelected(false);
            }
        });
        this.folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectedPosition(position);
                folderPanel.setVisibility(View.GONE);

                // Row 0 is the all-media entry and restores the full list. Other rows show the
                // chosen album's own item list.
                if (position == 0) {
                    titleView.setText(getAllMediaTitle());
                    selectedFolder = null;
                    mediaAdapter.setItems(mediaItems, true);
                } else {
                    Album folder = (Album) parent.getAdapter().getItem(position);
                    if (folder != null) {
                        selectedFolder = folder;
                        titleView.setText(selectedFolder.path);
                        mediaAdapter.setItems(selectedFolder.items, true);
                    }
                }
                // Jumps back to the top because the grid content has just been replaced.
                PhotoGalleryPicker.this.photoGrid.scrollToPosition(0);
            }
        });

        // Started last, because onLoadFinished uses the adapters, title view and loading view set
        // up above.
        loadMediaInBackground();
    }

    /**
     * 隐藏文件夹列表
     *
     * @return true如果当前是显示状态
     */
    public boolean hideFolders() {
        // Returns true only when it actually closed the panel.
        if (folderPanel.getVisibility() == View.VISIBLE) {
            folderPanel.setVisibility(View.GONE);
            titleView.setSelected(false);
            return true;
        }
        return false;
    }

    /**
     * 设置文件夹列表的显示或隐藏
     */
    public void toggleFolders() {
        // Does nothing while the folder adapter is empty, for example before loading finishes or
        // when no albums were built.
        if (!folderAdapter.isEmpty()) {
            if (folderPanel.getVisibility() == View.VISIBLE) {
                folderPanel.setVisibility(View.GONE);
                titleView.setSelected(false);
            } else {
                folderPanel.setVisibility(View.VISIBLE);
                titleView.setSelected(true);
            }

            int selectPosition = folderAdapter.getSelectedPosition();

            // Scrolls so the row above the selected folder sits at the top. For example, a
            // selected position of 5 calls setSelection(4), while position 0 stays 0.
            if (selectPosition != 0) { //非全部图片(全部图片位置为0)
                --selectPosition;
            }
            folderList.setSelection(selectPosition);
        }
    }

    /**
     * Passes the flag to the adapter's setMultiSelect, and needs attachViews to have created the
     * adapter first.
     */
    public void setCameraEnabled(boolean enable) {
        mediaAdapter.setMultiSelect(enable);
    }


    /**
     * 图片/视频列表加载完毕，绑定LIST
     */
    public void onLoadFinished() {

        // Runs on the main thread through onPostExecute. An empty photo list gets no toast, only
        // an empty grid.
        if (this.mediaItems.isEmpty() && mediaType == PickActivity.SelectMediaType.Video) {
            // 视频为空
            QrUtils.showToast(activity, R.string.mia_media_gallery_video_empty);
        }

        folderAdapter.setFolders(folders);
        mediaAdapter.setItems(mediaItems, true);
        titleView.setEnabled(true);
        loadingView.showContent();
    }


    /**
     * Runs on the worker thread, and its result reaches the views only through onLoadFinished.
     */
    public void loadAll() {
        if (PickActivity.SelectMediaType.Photo == mediaType) {
            queryImages();
        } else if (PickActivity.SelectMediaType.Video == mediaType) {
            queryVideos();
        }

        // Thumbnails are joined only for photos. buildFolders is skipped when nothing was found,
        // so dataLoaded stays false in that case.
        if (!mediaItems.isEmpty()) {
            if (PickActivity.SelectMediaType.Photo == mediaType) {
                List<MediaItem> thumbItems = queryPhotos();
                for (MediaItem thumb : thumbItems) {
                    updateItem(thumb);
                }
            }
            buildFolders();
        }
    }

    /**
     * Keys each thumbnail by its image id so updateItem can find the matching image. Only
     * thumbnails whose file exists on disk are kept. loadAll calls this only for the Photo type.
     */
    public ArrayList<MediaItem> queryPhotos() {
        ArrayList<MediaItem> items = new ArrayList<>();

        Uri thumbUri = PickActivity.SelectMediaType.Photo == mediaType ? MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI : null;
        String[] projection = PickActivity.SelectMediaType.Photo == mediaType ? photoProjection : null;

        ContentResolver cr = this.activity.getContentResolver();
        Cursor cursor = cr.query(thumbUri, projection, null, null, null);
        if (cursor != null) {
            try {
                items.clear();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String imageId = null, thumbPath = null;

                        if (PickActivity.SelectMediaType.Photo == mediaType) {
                            imageId = cursor.getString(cursor.getColumnIndex(photoProjection[1]));
                            thumbPath = cursor.getString(cursor.getColumnIndex(photoProjection[0]));
                        }

                        MediaItem item = new MediaItem();
                        // String concatenation turns the id into the same kind of string key that
                        // queryImages sets.
                        item.key = "" + imageId;
                        if (thumbPath != null) {
                            File picFile = new File(thumbPath);
                            if (picFile != null && picFile.exists()) {
                                item.thumbPath = thumbPath;
                                items.add(item);
                            }
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Same pattern as queryVideos, but without size or duration, and it refills the shared
     * mediaItems list newest first.
     */
    public void queryImages() {
        Cursor cursor = this.activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageProjection,
                null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        if (cursor != null) {
            try {
                mediaItems.clear();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndex(imageProjection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(imageProjection[1]));
                        long dateToken = cursor.getLong(cursor.getColumnIndex(imageProjection[2]));
                        int id = cursor.getInt(cursor.getColumnIndex(imageProjection[3]));
                        if (!TextUtils.isEmpty(data)) {
                            MediaItem item = new MediaItem(data, name, dateToken);
                            item.key = "" + id;
                            mediaItems.add(item);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the grid adapter, so it needs attachViews to have run.
     */
    public List<MediaItem> getSelectedItems() {
        return mediaAdapter.getSelectedItems();
    }

    public MediaGridAdapter getMediaAdapter() {
        return mediaAdapter;
    }

    /**
     * Gives every grid cell a 2dp gap on its right and bottom edges. The pixel size is computed
     * once, when the class is loaded.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private static final int spacing = DisplayUtils.dpToPx(2.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = params.getSpanIndex();
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
