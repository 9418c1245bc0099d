/*
 * A chosen discount item id and the quantity picked.
 */
package com.mia.wholesale.model;

public class JuSelectedProductInfo extends MYData {

    public String discountItemId;
    public int qty;
}
