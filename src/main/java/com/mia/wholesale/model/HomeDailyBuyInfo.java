/*
 * Daily-deal block for the home page: a description line and its product list.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class HomeDailyBuyInfo extends MYData {
    public String day_buy_desc;
    public ArrayList<ProductInfo> day_buy_item_list;
}
