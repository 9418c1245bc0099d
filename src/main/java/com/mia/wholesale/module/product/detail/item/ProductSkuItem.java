package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.ProductJuInfoList;

/**
 * Price and name row of the detail list, read by ProductPriceNameItemView.
 */
public class ProductSkuItem extends DetailItem {
    /**
     * Set when the daily-buy row above already shows the price.
     */
    public boolean hidePrice;
    public String price;
    public String dueDesc;
    public String secondAgentPrice;
    public String retailPrice;
    public String retailPriceDesc;
    public String saleModeDesc;
    public String productName;
    public String productDesc;
    public ProductJuInfoList juInfo;
    public String itemId;
}
