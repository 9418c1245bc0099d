/*
 * One promotion's id, title, type description and start time in the sale info.
 */
package com.mia.wholesale.model;

public class ProductSalePromotionInfo extends MYData {
    public String promotion_id;
    public String title;
    public String type_desc;
    public String start_time;
}
