/*
 * One gift item: price, number text, product, stock, expiry and a last-row flag.
 */
package com.mia.wholesale.model;

public class ProductDetailGiftItemInfo extends MYData {

    public float price;
    public String num;
    public ProductInfo item_info;
    public int stock_num;
    public String expire_month;

    public boolean isLastItem;
}
