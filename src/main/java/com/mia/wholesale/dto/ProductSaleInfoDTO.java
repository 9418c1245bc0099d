/*
 * Extends BaseDTO with a single ProductSaleInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.ProductSaleInfo;

public class ProductSaleInfoDTO extends BaseDTO {

    public ProductSaleInfo data;

}
