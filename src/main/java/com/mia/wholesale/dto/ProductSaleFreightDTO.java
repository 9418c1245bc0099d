/*
 * Carries a sale freight value from a response, reading it as 0 when the payload is absent.
 */
package com.mia.wholesale.dto;

public class ProductSaleFreightDTO extends BaseDTO {
    public ProductSaleFreight data;

    public float getFreight() {
        return data == null ? 0 : data.freight;
    }

    private class ProductSaleFreight {
        public float freight;
    }

}
