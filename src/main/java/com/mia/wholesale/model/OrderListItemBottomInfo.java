/*
 * Footer data for an order list row: paid flag, item count, amount, buttons, parent order code,
 * remaining pay time and end time, added to the inherited order id, code and status.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class OrderListItemBottomInfo extends BaseChildOrderInfo {
    public int isPaid;
    public int orderItemCount; //订单总商品数量
    public double payPrice; //应付金额
    public ArrayList<OrderButtonInfo> showButtonInfos;

    public String superiorCode; //父单号
    public long shutDownPayTime; //关闭订单支付-剩余支付时间
    public long endTime;
}
