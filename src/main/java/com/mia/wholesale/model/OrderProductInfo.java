/*
 * One product line of an order: id, name, picture, sale and paid price, quantity, spec, dates,
 * brand and sale mode, plus the inherited order fields.
 */
package com.mia.wholesale.model;

public class OrderProductInfo extends BaseChildOrderInfo{
    public String itemId;
    public String name;
    public String pic;
    public double salePrice;
    public int quantity;
    public double payPrice;
    //商品拓展标题
    public String specName;
    //商品生产日期
    public String produceDate;
    //商品有效日期
    public String expireDate;
    //商品品牌
    public String brandName;
    //销售模式
    public int saleMode;
}
