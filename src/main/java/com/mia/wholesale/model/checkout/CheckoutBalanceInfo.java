/*
 * Balance state for checkout: whether it is open, its amount and an error message.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class CheckoutBalanceInfo extends MYData {

	public boolean isOpen;
	public double balancePrice;
	public String balanceErroMsg;

}
