/*
 * Header of an order list row: status code, status name and a divider flag.
 */
package com.mia.wholesale.model;

public class OrderListItemHeaderInfo extends BaseChildOrderInfo {

    public int status; //状态
    public String statusName; //状态显示名字
    public boolean isShowDivision;
}
