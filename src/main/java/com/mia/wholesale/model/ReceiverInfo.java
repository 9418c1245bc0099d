package com.mia.wholesale.model;

/**
 * Delivery receiver details: address, consignee, mobile and telephone.
 */
public class ReceiverInfo extends MYData {
    public String address;
    public String consignee;
    public String mobile;
    public String tel;
}
