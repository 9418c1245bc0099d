/*
 * Reply whose data is a CheckoutInfo model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.checkout.CheckoutInfo;

public class CheckoutDTO extends BaseDTO {
    public CheckoutInfo data;
}
