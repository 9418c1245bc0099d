/*
 * Order number, pay mode, and creation, payment, cancel, delivery and finish times as strings.
 */
package com.mia.wholesale.model;

public class OrderDetailTime extends MYData {

    public String CreateOrderTime;
    public String payTime;
    public String cancelTime;
    public String deliverTime;
    public String finishTime;
    public String orderNumber;

    public String payMode;
}
