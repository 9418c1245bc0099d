/*
 * Reply whose data is a CartNumInfo model, beside BaseDTO's code and msg.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.shopping.CartNumInfo;

public class CartNumDTO extends BaseDTO {
    public CartNumInfo data;
}
