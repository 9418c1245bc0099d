/*
 * Detail list entry that holds one promotion from the product's list.
 */
package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.ProductPromotionInfo;

public class PromotionItem extends DetailItem {
    public ProductPromotionInfo promotion;
}
