/*
 * Product page data: the product record, promotion and sale ids, warning, notice and popup text,
 * and a customer service id read from customer_service_group_id.
 */
package com.mia.wholesale.model;

import com.google.gson.annotations.SerializedName;

public class ProductDetailInfo extends MYData {

    public ProductInfo item_info;
    public String promotion_id;
    public String item_sale_info_id;
    public String warning;
    public String notice;
    public String show_popup_msg;
    @SerializedName("customer_service_group_id")
    public String customerServiceId;

}
