/*
 * Feeds a folder list in which row 0 is an "all" entry and each later row is one album from the
 * held list, so every adapter position is one more than the album index. Row 0 shows the label
 * plus the total item count of all albums, and takes its cover from the first album. The other
 * rows are drawn by FolderViewHolder.bindFolder. Each setter that changes data calls
 * notifyDataSetChanged so the list redraws.
 */
package com.mia.media.gallery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.media.R;
import com.mia.media.gallery.model.Album;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<Album> folders;
    /**
     * Counts the "all" row, so 0 means the "all" entry and 1 means the first album.
     */
    private int selectedPosition = 0;
    private String allFoldersLabel;
    /**
     * When false, covers are loaded with an empty path instead of a file URI.
     */
    private boolean loadCover = true;

    public FolderAdapter() {
        folders = new ArrayList<Album>();
    }

    /**
     * Sums the item lists of all albums. For example, albums of 3 and 5 items give 8, and an empty
     * list gives 0.
     */
    private int countAllItems() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (Album p : folders) {
                count += p.items.size();
            }
        }

        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // position 0 is the "all" entry, folders start at 1
    public Album getFolder(int position) {
        // Shifts the position back by one, so position 3 reads folders.get(2). A position past the
        // last album throws IndexOutOfBoundsException.
        return position == 0 ? null : folders.get(position - 1);
    }

    public void setAllFoldersLabel(String allLabel) {
        allFoldersLabel = allLabel;
    }

    /**
     * A non-empty list replaces the field by reference, so later changes to it by the caller show
     * here. A null or empty list clears the current list in place.
     */
    public void setFolders(List<Album> items) {
        if (items != null && items.size() > 0) {
            folders = items;
        } else {
            folders.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Notifies only on a real change, which skips redundant redraws.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The extra row is the "all" entry, so an empty list still gives 1.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // Recycled views carry their holder as a tag, which the FolderViewHolder constructor sets.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.mia_media_gallery_folder_item, null);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                final String name = allFoldersLabel + "(" + countAllItems() + ")";
                holder.nameView.setText(name);
                // With no albums, the "all" row gets only its label and the cover view is left as
                // it was.
                if (folders.size() > 0) {
                    Album folder = folders.get(0);
                    if (loadCover) {
                        // The thumbnail path is preferred, and the cover's title is loaded as a
                        // file path when the thumbnail path is empty.
                        if (TextUtils.isEmpty(folder.cover.thumbPath)) {
                            ImageLoader.loadScaled("file://" + folder.cover.title, holder.cover);
                        } else {
                            ImageLoader.loadScaled("file://" + folder.cover.thumbPath, holder.cover);
                        }
                    } else {
                        ImageLoader.load("", holder.cover);
                    }
                }

            } else {
                holder.bindFolder(getFolder(position), loadCover);
            }
        }
        return convertView;
    }

    public static class FolderViewHolder {
        private SimpleDraweeView cover;
        private TextView nameView;


        public FolderViewHolder(View root) {
            cover = (SimpleDraweeView) root.findViewById(R.id.cover);
            nameView = (TextView) root.findViewById(R.id.name);
            // The holder stores itself on the root view so getView can recover it from a recycled
            // view.
            root.setTag(this);
        }

        public String formatNameWithCount(String name, int count) {
            return name + "(" + count + ")";
        }

        public void bindFolder(Album folder, boolean loadCover) {
            // Produces labels such as "Camera(12)" from the album path and its item count.
            nameView.setText(formatNameWithCount(folder.path, folder.getItemCount()));
            if (loadCover) {
                ImageLoader.load("file://" + folder.cover.title, cover);
            } else {
                ImageLoader.load("", cover);
            }
        }
    }
}
