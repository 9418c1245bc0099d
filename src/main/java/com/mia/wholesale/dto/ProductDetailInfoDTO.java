/*
 * Extends BaseDTO with a single ProductDetailInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.ProductDetailInfo;

public class ProductDetailInfoDTO extends BaseDTO {

    public ProductDetailInfo data;

}
