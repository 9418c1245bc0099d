/*
 * One promotion shown on a product. isGift is true only for the type codes normal_gift, full_gift
 * and ladder_full_gift, and false for null or any other type.
 */
package com.mia.wholesale.model;

public class ProductPromotionInfo extends MYData {
    public String promotion_id;
    public String title;
    public String type;
    public String type_desc;
    public String start_time;

    public boolean isGift() {
        if ("normal_gift".equals(type)
                || "full_gift".equals(type)
                || "ladder_full_gift".equals(type)) {
            return true;
        }
        return false;
    }
}
