/*
 * One purchasable sale item, described by its promotion id, stock status and a list of key/value
 * attributes. Getters scan that list for the first entry with a given key.
 */
package com.mia.wholesale.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class ProductSaleItemInfo extends MYData {

    public String promotion_id;
    public int status;
    public ArrayList<ProductSaleAttributeInfo> attribute_list; // spec_id, freight_type, expire_month

    public String getExpireMonth() {
        if (attribute_list != null && !attribute_list.isEmpty()) {
            for (ProductSaleAttributeInfo a : attribute_list) {
                // Returns the first entry whose key matches. A missing key or list gives "", and
                // an attribute with a null key throws.
                if (a.key.equals("expire_month")) {
                    return a.value;
                }
            }
        }
        return "";
    }

    public boolean isMatchPromotion(String promotionId) {
        if (TextUtils.isEmpty(promotionId)) {
            // An empty or null promotionId matches only items without a promotion, meaning a
            // promotion_id of "0", null or empty. For example, isMatchPromotion(null) is true when
            // promotion_id is "0". A non-empty id must match exactly.
            return "0".equals(promotion_id) || TextUtils.isEmpty(promotion_id);
        } else {
            return promotionId.equals(promotion_id);
        }
    }

    public String getSpecId() {
        if (attribute_list != null && !attribute_list.isEmpty()) {
            for (ProductSaleAttributeInfo a : attribute_list) {
                if (a.key.equals("spec_id")) {
                    return a.value;
                }
            }
        }
        return "";
    }

    public boolean isStockValid() {
        // Stock counts as valid only when status is exactly 1.
        return status == 1;
    }

    public String getFreightType() {
        if (attribute_list != null && !attribute_list.isEmpty()) {
            for (ProductSaleAttributeInfo a : attribute_list) {
                if (a.key.equals("freight_type")) {
                    return a.value;
                }
            }
        }
        return "";
    }
}
