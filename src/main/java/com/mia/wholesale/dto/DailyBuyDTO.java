/*
 * Reply for the daily-buy page. Under data it holds a banner image, the list of
 * DailyBuyProductInfo items and a DailyBuyShareInfo for sharing.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.DailyBuyProductInfo;
import com.mia.wholesale.model.DailyBuyShareInfo;
import com.mia.wholesale.model.MYImage;

import java.util.ArrayList;

public class DailyBuyDTO extends BaseDTO {
    public class Content {
        public MYImage banner_img;
        public ArrayList<DailyBuyProductInfo> day_buy_item_list;
        public DailyBuyShareInfo day_buy_share;
    }

    public Content data;
}
