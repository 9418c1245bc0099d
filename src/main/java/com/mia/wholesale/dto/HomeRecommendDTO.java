/*
 * Reply for home recommendations holding a title image and ProductInfo items. Both getters return
 * null instead of throwing when data is missing.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.model.ProductInfo;

import java.util.ArrayList;

public class HomeRecommendDTO extends BaseDTO {
    public class Content {
        public MYImage title_img;
        public ArrayList<ProductInfo> item_list;
    }

    public Content data;

    public ArrayList<ProductInfo> getProductInfoList() {
        return (null == data) ? null : data.item_list;
    }

    public MYImage getTitleImage() {
        return (null == data) ? null : data.title_img;
    }
}
