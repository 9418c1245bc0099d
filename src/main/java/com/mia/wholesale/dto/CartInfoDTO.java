/*
 * Reply whose data is the CartInfo model itself, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.shopping.CartInfo;

public class CartInfoDTO extends BaseDTO {
    public CartInfo data;
}
