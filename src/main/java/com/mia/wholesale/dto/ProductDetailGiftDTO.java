/*
 * Extends BaseDTO with a single ProductDetailGiftInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.ProductDetailGiftInfo;

public class ProductDetailGiftDTO extends BaseDTO {

    public ProductDetailGiftInfo data;

}
