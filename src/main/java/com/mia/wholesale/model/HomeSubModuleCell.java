/*
 * One cell of a home sub-module: a tile with image, link, prices, labels and ad codes. The int
 * type picks the kind: 2 product, 4 groupon, 6 new groupon. The price methods use groupon prices
 * only for type 4 and put a yen sign before the formatted number.
 */
package com.mia.wholesale.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mia.wholesale.format.NumberFormatUtils;

public class HomeSubModuleCell extends MYData {

    private static final long serialVersionUID = 1L;

    private static final int TYPE_PRODUCT = 2;
    private static final int TYPE_GROUPON = 4;
    private static final int TYPE_NEW_GROUPON = 6;

    private static final int GROUPON_MODE_NORMAL = 0;
    private static final int GROUPON_MODE_1YUAN = 1;
    private static final int GROUPON_MODE_SPONSOR_FREE = 2;
    private static final int GROUPON_MODE_SPONSOR_HALF_PRICE = 3;
    private static final int GROUPON_MODE_1CENT = 4;

    public int type;
    public String title;
    public String mark1;
    public String mark2;
    public MYImage pic;
    public String url;
    public String stat_args;
    public double price; // 售卖价格
    public double price_strick; // 市场价格
    public double groupon_price; // 拼团价
    public double groupon_price_strick; // 拼团原价
    public String groupon_title;
    public int min_person;
    public int out_stock_flag; // 是否有已抢完标签, 1显示
    public int groupon_mode; // 拼团模式
    public String item_highlight; // 利益点标签

    @SerializedName("ad_click_code")
    public String ad_code_click;

    @SerializedName("ad_put_code")
    public String ad_code_display;

    public String extend_f;


    /**
     * Null for every type except 4.
     */
    public String getGrouponDesc() {
        return isGroupon() ? groupon_title : null;
    }

    /**
     * 获取划线价
     */
    public String getMarketPrice() {
        // Example: type 4 with groupon_price_strick 99.0 yields the yen sign plus
        // formatNumber(99.0); any other type, including 6, uses price_strick.
        return "\u00a5".concat(NumberFormatUtils.formatNumber(isGroupon()? groupon_price_strick : price_strick));
    }

    /**
     * 获取售价
     */
    public String getSalePrice() {
        return "\u00a5".concat(NumberFormatUtils.formatNumber(isGroupon()? groupon_price : price));
    }

    /**
     * True when either ad code is non-empty; the two codes come from the JSON keys ad_click_code
     * and ad_put_code.
     */
    public boolean isAd() {
        return  !TextUtils.isEmpty(ad_code_display) || !TextUtils.isEmpty(ad_code_click);
    }

    public boolean showSoldOutFlag() {
        return out_stock_flag == 1;
    }

    public boolean isGroupon() {
        return type == TYPE_GROUPON;
    }

    public boolean isNewGroupon() {
        return type == TYPE_NEW_GROUPON;
    }


    public boolean isProduct() {
        return type == TYPE_PRODUCT;
    }





}
