/*
 * An image reference with pic and url strings and a pixel size. Equality and hashCode use only pic
 * and url, so the size and the inherited id are ignored. Width and height read as at least 1,
 * which keeps getAspectRatio from dividing by zero; getUrl prefers pic, then url, and returns null
 * when both are empty.
 */
package com.mia.wholesale.model;

import android.text.TextUtils;

public class MYImage extends MYData {

    private static final long serialVersionUID = 292511686824098847L;

    public String pic;
    public String url;
    public int width;
    public int height;

    public MYImage() {
    }

    public MYImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MYImage myImage = (MYImage) o;

        if (pic != null ? !pic.equals(myImage.pic) : myImage.pic != null) {
            return false;
        }

        return url != null ? url.equals(myImage.url) : myImage.url == null;

    }

    @Override
    public int hashCode() {
        int result = pic != null ? pic.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    public int getWidth() {
        return Math.max(1, width);
    }

    public int getHeight() {
        return Math.max(1, height);
    }

    /**
     * Example: width 0 and height 300 give 1/300; width 600 and height 300 give 2.0.
     */
    public float getAspectRatio() {
        return 1.0f * getWidth() / getHeight();
    }

    public String getUrl() {
        return !TextUtils.isEmpty(pic) ? pic : !TextUtils.isEmpty(url) ? url : null;
    }
}
