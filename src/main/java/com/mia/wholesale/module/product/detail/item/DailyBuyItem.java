package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.ProductDailyBuyInfo;

/**
 * Present only when the product has daily_seckilling data. Price comes from getPrice().
 */
public class DailyBuyItem extends DetailItem {
    public ProductDailyBuyInfo info;
    public String price;
    /**
     * true when the product status is 0
     **/
    public boolean isActive;
}
