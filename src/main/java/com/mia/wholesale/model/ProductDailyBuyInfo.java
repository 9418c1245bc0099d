/*
 * Daily-deal state on a product page: deal id, time left, progress text and percent, and a link
 * flag.
 */
package com.mia.wholesale.model;

public class ProductDailyBuyInfo extends MYData {

    public String daily_seckilling_id;
    public long left_time;
    public String progress_text;
    public float sale_percent;
    public int can_link_to_list;
}
