/*
 * Sale options for one product: image, status, purchasable sub-items, selectable option groups,
 * promotions and the delivery address.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class ProductSaleInfo extends MYData {
    public MYImage list_image_url;
    public int status;
    public ArrayList<ProductSaleItemInfo> sale_item_list;  // 售卖子列表
    public ArrayList<ProductSaleSelectInfo> select_item_list;
    public ArrayList<ProductSalePromotionInfo> promotion_list;
    public AddressInfo address;
}
