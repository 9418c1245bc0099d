/*
 * Carries price, unit price, stock and freight in a private inner class. Public getters return
 * zero for each value when data is null.
 */
package com.mia.wholesale.dto;

public class ProductFreightPriceDTO extends BaseDTO {
    /**
     * Private, so outside code reads these values only through the getters.
     */
    private class ProductFreightPrice {
        public float price;
        public float unit_price;
        public int stock_num;
        public float freight;
    }
    public ProductFreightPrice data;

    public float getFreight() {
        return (null == data) ? 0.0f : data.freight;
    }

    public float getPrice() {
        return (null == data) ? 0.0f : data.price;
    }

    public int getStockNum() {
        return (null == data) ? 0 : data.stock_num;
    }

    public float getUnitPrice() {
        return (null == data) ? 0.0f : data.unit_price;
    }
}
