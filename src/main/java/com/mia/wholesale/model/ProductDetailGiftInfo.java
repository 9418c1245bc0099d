/*
 * Gift tiers that Gson reads from ladder_list, each tier holding a title and its gift items.
 * ProductDetailGiftInfoData is a non-static inner class and is not a MYData.
 */
package com.mia.wholesale.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetailGiftInfo extends MYData {

    @SerializedName("ladder_list")
    public ArrayList<ProductDetailGiftInfoData> giftInfoList;

    public class ProductDetailGiftInfoData{
        public String title;
        public ArrayList<ProductDetailGiftItemInfo> gift_list;
    }
}
