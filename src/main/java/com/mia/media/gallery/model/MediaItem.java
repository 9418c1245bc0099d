/*
 * Describes one image or video: its key, title, file and thumbnail paths, time added, file size
 * and, for videos, a duration in milliseconds with a formatted text form. Equality and hashing
 * rest on the key alone.
 */
package com.mia.media.gallery.model;

import java.util.Locale;

/**
 * 图片、视频信息
 */
public class MediaItem {

    /**key*/
    public String key;

    /**标题*/
    public String title;

    /**路径*/
    public String path;

    /**缩略图路径*/
    public String thumbPath;

    /**添加时间*/
    public long dateAdded;

    /**视频时长, millisecond, 视频时记录时长*/
    public long duration;

    /**
     * Truncates to whole seconds, then splits them into hours, minutes within the hour and
     * seconds. For example, 3725000 ms gives 3725 s, hour 1, minute 2 and second 5, so "01:02:05".
     */
    private static String formatDuration(long millisecond) {
        // 总秒数
        int second = (int) (millisecond / 1000);
        // 分钟
        int minute = (second / 60) % 60;
        // 小时
        int hour = second / 3600;
        // 秒
        second = second % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second);
        }
    }

    /**时长文本*/
    public String getDurationText() {
        return formatDuration(duration);
    }

    /**文件大小*/
    public long fileSize;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaItem mediaItem = (MediaItem) o;

        // Two items whose keys are both null count as equal; title, path and all other fields are
        // ignored.
        return key != null ? key.equals(mediaItem.key) : mediaItem.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public MediaItem() {
    }

    public MediaItem(final String title, final String path, final long dateAdded) {
        this.title = title;
        this.path = path;
        this.dateAdded = dateAdded;
    }
}
