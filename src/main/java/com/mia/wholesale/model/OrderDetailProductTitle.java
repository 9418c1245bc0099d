/*
 * Order code with its delivery information text.
 */
package com.mia.wholesale.model;

public class OrderDetailProductTitle extends MYData {
    public String orderCode;

    public String delivery_information; // 物流信息
}
