/*
 * Home banner list whose entries each pair an image with a url.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class HomeBannerList extends MYData {
    public ArrayList<HomeBannerInfo> list;

    /**
     * Non-static inner class, so each instance belongs to an enclosing HomeBannerList.
     */
    public class HomeBannerInfo extends MYData{
        public MYImage pic;
        public String url;
    }
}
