/*
 * Drives a three-column RecyclerView grid of media items, with an optional camera cell at position
 * 0 that shifts every item by one. The adapter holds the items shown and a separate list of
 * selected items. toggleSelected adds to or removes from the selected list, and bindItem reads it
 * to mark each cell as checked. bindItem picks the photo or video binding from mediaType and
 * passes each holder an index that leaves out the camera cell.
 */
package com.mia.media.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.media.R;
import com.mia.media.gallery.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

class MediaGridAdapter extends RecyclerView.Adapter<MediaViewHolder> {

    private boolean hasCameraItem = true;
    private MediaViewHolder.MediaPickListener listener;
    private boolean multiSelect = false;
    private Context context;
    private List<MediaItem> items = new ArrayList<>();
    private List<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Replaced in the constructor with the computed column width.
     */
    private int itemWidth = 12;
    private boolean showCheck;
    private boolean showIndex = true;
    private PickActivity.SelectMediaType mediaType;

    public MediaGridAdapter(Context context, boolean hasCameraItem) {
        this.context = context;
        this.hasCameraItem = hasCameraItem;
        int horizontalPadding = DisplayUtils.dpToPx(2.0F);
        // Subtracts dpToPx of twice horizontalPadding from the screen width, then divides by three
        // columns.
        itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(horizontalPadding + horizontalPadding)) / 3;
    }

    // when the camera item is shown it occupies position 0
    public MediaItem getItem(int position) {
        if (hasCameraItem) {
            // The camera cell has no item and returns null. Other positions shift down by one, so
            // position 5 reads items.get(4).
            return position == 0 ? null : items.get(position - 1);
        } else {
            return items.get(position);
        }
    }

    public MediaViewHolder newItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.mia_media_gallery_item, null);
        MediaViewHolder viewHolder = new MediaViewHolder(view);
        // Each holder gets the listener set at the time it is created.
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public List<MediaItem> getSelectedItems() {
        // Returns the live list, so callers see every later toggle in it.
        return selectedItems;
    }

    public void setMediaType(PickActivity.SelectMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void toggleSelected(MediaItem item) {
        // Membership uses equals through contains and remove. Only the add branch calls
        // notifyDataSetChanged.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
            notifyDataSetChanged();
        }
    }

    public void setListener(MediaViewHolder.MediaPickListener listener) {
        this.listener = listener;
    }

    public void bindItem(MediaViewHolder holder, int position) {
        if (hasCameraItem && position == 0) {
            holder.bindCamera();
        } else if (PickActivity.SelectMediaType.Photo == mediaType) {
            final MediaItem item = getItem(position);
            boolean checked = selectedItems.contains(item);
            // The last argument is the index into items; with the camera cell, position 3 passes
            // 2.
            holder.bind(item, multiSelect, checked, showIndex, hasCameraItem ? position - 1 : position);
            // Only photo cells take the showCheck flag as their QR-code setting.
            holder.setIgnoreQrCode(showCheck);
        } else if (PickActivity.SelectMediaType.Video == mediaType) {
            final MediaItem item = getItem(position);
            boolean checked = selectedItems.contains(item);
            holder.bindVideo(item, multiSelect, checked, showIndex, hasCameraItem ? position - 1 : position);
        }
    }


    public void setItems(List<MediaItem> newItems, boolean clearBeforeAppend) {
        // Passing false appends to the current items. Passing true with null or empty newItems
        // empties the grid.
        if (clearBeforeAppend) {
            items.clear();
        }
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    @Override
    public int getItemCount() {
        int count = items.size();
        // Adds one cell for the camera when it is shown.
        return hasCameraItem ? count + 1 : count;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder mediaViewHolder, int position) {
        bindItem(mediaViewHolder, position);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newItemViewHolder(parent, viewType);
    }

}
