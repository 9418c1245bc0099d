/*
 * Order code with the buyer's name, certificate number and wxOpenId.
 */
package com.mia.wholesale.model;

public class OrderTNeedPayRealNameAuthOrderInfo extends MYData{

    public String orderCode;
    public String buyerCertNo;
    public String buyerName;
    public String wxOpenId;
}
