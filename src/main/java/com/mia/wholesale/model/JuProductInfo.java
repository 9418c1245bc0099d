/*
 * One product in a discount group: batch ids, status, item, stock and amount quantities, unit and
 * sale price, expiry, spec and the full product record.
 */
package com.mia.wholesale.model;

public class JuProductInfo extends MYData {
    public String supplier_batch_id;
    public String supplier_batch_item_id;
    public int status;
    public int item_quantity;
    public int stock_quantity;
    public int amount;
    public float unit_price;
    public float sale_price;
    public String expire_month;
    public String spec;
    public String validity_period;
    public ProductInfo item_info;
}
