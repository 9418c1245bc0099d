/*
 * Holds one gallery folder with its display name, cover item and list of media items. Albums
 * compare equal by name, ignoring case.
 */
package com.mia.media.gallery.model;

import java.util.List;

/**
 * 相册信息
 */
public class Album {

    /**文件夹*/
    public String path;

    /**文件夹的名称*/
    public String name;

    /**封面*/
    public MediaItem cover;

    /**图片、视频集合*/
    public List<MediaItem> items;

    /**
     * 相册中媒体的数量
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean equals(Object o) {
        boolean equals;
        try {
            Album other = (Album) o;
            // Only the name is compared, so two albums with different paths but names such as
            // "Camera" and "CAMERA" are equal.
            equals = this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
            equals = super.equals(o);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Case-insensitive, consistent with equals.
        int h = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                // Each char is folded to upper case and then to lower case, which is the same
                // folding equalsIgnoreCase relies on, so "Camera" and "CAMERA" get the same hash.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
        }
        return h;
    }
}
