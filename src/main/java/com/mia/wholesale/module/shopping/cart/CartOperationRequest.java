/*
 * Carries the parameters of one cart operation from the row views to CartOperationManager; each
 * caller shown fills only the fields its operation uses.
 */
package com.mia.wholesale.module.shopping.cart;

import com.mia.wholesale.model.MYData;

public class CartOperationRequest extends MYData{

    public String rowId;
    public String itemId;
    public int quantity;
    public String promotionId;
    public int selected;
    public String remark;
    public String extraParams;
    public String params;
    public String skuCode;
    public CartOperationManager.CartOperation operation;
    public String ids;

    //售卖模式
    public int saleMode;

    //地址ID
    public String addressId;

    /**
     * Both flags default to true, and only the invalid-item clear request turns autoRefresh off.
     */
    public boolean showLoading = true;

    public boolean autoRefresh = true;
}
