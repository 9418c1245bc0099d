/*
 * Holds lowest-price figures together with the ProductSaleItemInfo they describe. None of the
 * fields are null-guarded, so callers must check data and sale_item themselves.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.ProductSaleItemInfo;

public class ProductSaleMinPriceDTO extends BaseDTO {
    public class ProductSaleMinPrice {
        public float price;                 //最低售价
        public float unit_price;            //最低商品单价
        public int stock_num;               //转售商品库存
        public float freight;               //运费
        public ProductSaleItemInfo sale_item;        //最低商品
    }

    public ProductSaleMinPrice data;
}
