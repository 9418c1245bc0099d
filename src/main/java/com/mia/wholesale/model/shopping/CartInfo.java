/*
 * Holds a cart snapshot: normal items grouped in row_infos, invalid items kept apart, plus totals
 * and a footer message. From these lists it derives the comma-joined row ids of selected or
 * invalid items and checks which lists hold anything.
 */
package com.mia.wholesale.model.shopping;

import android.text.TextUtils;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

/**
 * 购物车商品信息
 */
public class CartInfo extends MYData {
    public int saleMode;//!!! 必传   001、易捷通，002 代采 ，004 寄售

    public CartTotalInfo cart_total;//	Object	头部中间显示的合计数据
    public ArrayList<CartNormalInfo> row_infos;//	Object[]	组，一个组对应promotion_info一条数据
    public ArrayList<CartItemInfo> invalid_item;//	Object[]	失效商品数据
    public String cart_msg;//	string	footer中提示文本

    /**
     * Walks every group's cart_item_list in order and joins, with commas, the row_id of each item
     * whose is_select is 1. Null groups, lists and items are skipped, and no selection yields an
     * empty string; for example, selected rows r1 and r3 give "r1,r3".
     */
    public String getSelectedItemId() {
        StringBuilder sb = new StringBuilder();
        if (row_infos != null) {
            for (CartNormalInfo rowInfo : row_infos) {
                if (rowInfo.cart_item_list != null) {
                    for (CartItemInfo cartItem : rowInfo.cart_item_list) {
                        if (cartItem != null && cartItem.isSelected()) {
                            // This tests the builder's current length, so only the first id is
                            // written without a leading comma.
                            if (TextUtils.isEmpty(sb)) {
                                sb.append(cartItem.row_id);
                            } else {
                                sb.append(",").append(cartItem.row_id);
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins ids the same way as getSelectedItemId, but over every non-null invalid item and
     * without checking is_select.
     */
    public String getInvalidItemId() {
        StringBuilder sb = new StringBuilder();
        if (invalid_item != null) {
            for (CartItemInfo cartItem : invalid_item) {
                if (cartItem != null) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(cartItem.row_id);
                    } else {
                        sb.append(",").append(cartItem.row_id);
                    }
                }
            }
        }
        return sb.toString();
    }

    public boolean isAllEmpty() {
        return (row_infos == null || row_infos.size() <= 0)
                && (invalid_item == null || invalid_item.size() <= 0);
    }

    /**
     * True only when there are invalid items and no normal groups at all.
     */
    public boolean isOnlyInvalidItem() {
        return invalid_item != null && invalid_item.size() > 0
                && (row_infos == null || row_infos.isEmpty());
    }

    public boolean isRowInfosNotEmpty() {
        return row_infos != null && row_infos.size() > 0;
    }

    public String address_id;
}
