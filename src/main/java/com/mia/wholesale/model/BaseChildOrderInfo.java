/*
 * Order id, code and status shared by the child-order, list-row and order-product models.
 */
package com.mia.wholesale.model;

public class BaseChildOrderInfo extends MYData {
    public String orderId;
    public String orderCode;
    public int orderStatus;
}
