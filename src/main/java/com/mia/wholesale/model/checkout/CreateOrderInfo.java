/*
 * Result of creating an order: a superiorCode string and an integer zeroOrder.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class CreateOrderInfo extends MYData {

	public String superiorCode;

	public int zeroOrder;

}
