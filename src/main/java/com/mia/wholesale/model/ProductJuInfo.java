/*
 * One entry of a product's offer list, with title, spec, expiry date and price.
 */
package com.mia.wholesale.model;

public class ProductJuInfo extends MYData {
    public String jhs_id;
    public String title;
    public String spec;
    public String expire_date;
    public float price;
}
