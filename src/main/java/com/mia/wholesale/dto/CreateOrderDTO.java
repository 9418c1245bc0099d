/*
 * Reply whose data is a CreateOrderInfo model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.checkout.CreateOrderInfo;

public class CreateOrderDTO extends BaseDTO {
    public CreateOrderInfo data;
}
