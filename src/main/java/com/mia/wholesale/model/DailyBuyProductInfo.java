/*
 * One daily-deal product with image, sale and retail price and a progress block; isSellOut is true
 * only for status 0.
 */
package com.mia.wholesale.model;

public class DailyBuyProductInfo extends MYData {
    public MYImage list_image_url;
    public String sale_mode_desc;
    public float sale_price;
    public float retail_price;
    public String item_id;
    public String item_name;

    public int status; //0：已经卖完

    public DailyBuyProgressInfo sale_percent;


    public boolean isSellOut() {
        return status == 0;
    }
}
