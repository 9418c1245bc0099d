package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * @Description 商品具体信息Model
 */
public class PayProductInfo extends MYData {

    /**
     * 商品主图
     */
    public String itemPic;

    /**
     * 商品名称
     */
    public String itemName;

    /**
     * 商品规格
     */
    public String itemSpecName;

    /**
     * 商品尺码
     */
    public String itemSize;
    /**
     * 商品id
     */
    public String itemId;

    /**
     * 商品数量
     */
    public int itemAmount;

    /**
     * 商品规格数量
     */
    public int itemSpecAmount;
}
