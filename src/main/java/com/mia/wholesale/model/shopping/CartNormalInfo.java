package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

//普发item
public class CartNormalInfo extends MYData {
    /**
     * Each group pairs one promotion with the cart items it covers.
     */
    public CartPromotionInfo promotion_info;//	Object	promontion_info（促销）
    public ArrayList<CartItemInfo> cart_item_list;//	Object	cart_item_list      每个商品的详细信息
}
