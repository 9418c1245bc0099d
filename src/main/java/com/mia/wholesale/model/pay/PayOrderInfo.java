/*
 * One order in the payment view: its code, its warehouse id, name and type, and the products it
 * contains.
 */
package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

/**
 * @Description 订单信息Model
 */
public class PayOrderInfo extends MYData {
    public String orderCode;
    public String warehouseId;
    public String warehouseName;
    // 仓库类型 0：自营仓,1：供应商仓
    public String warehouseType;
    /**
     * The products listed under this order.
     */
    public ArrayList<PayProductInfo> orderItemInfos;

}
