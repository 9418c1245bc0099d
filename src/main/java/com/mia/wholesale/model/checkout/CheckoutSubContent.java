/*
 * Titled subtotal block like CheckoutJuSummaryContent, with an extra subShipRules number and a
 * list of freight rules.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutSubContent extends MYData {

	public String title;

	public int subQty;

	public double subSalePrice;

	public double subShipPrice;

	public double subShipRules;

	public double subTaxPrice;

	public ArrayList<CheckoutFreightRuleInfo> rules;

}
