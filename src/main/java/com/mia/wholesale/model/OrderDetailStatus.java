/*
 * Order status code and name, a status title and a countdown value.
 */
package com.mia.wholesale.model;

public class OrderDetailStatus extends MYData {

    public String status_name; // 订单状态描述
    public int status;
    public String statusTitle; // 状态标题
    public long statusCountDown;
}
