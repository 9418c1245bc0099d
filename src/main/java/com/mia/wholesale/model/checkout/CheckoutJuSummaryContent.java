/*
 * Holds a titled subtotal block: quantity, plus goods, shipping and tax amounts as doubles.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class CheckoutJuSummaryContent extends MYData {

	public String title;

	public int subQty;

	public double subSalePrice;

	public double subShipPrice;

	public double subTaxPrice;

}
