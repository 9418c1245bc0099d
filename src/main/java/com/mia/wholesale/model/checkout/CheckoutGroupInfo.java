/*
 * Groups checkout items under one title with subtotals for quantity, goods, shipping and tax, plus
 * the freight rules shown with them.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutGroupInfo extends MYData {

	/** 商家名称 */
	public String title;

	public int subQty;

	public double subSalePrice;

	public double subShipPrice;

	public double subTaxPrice;

	/**
	 * The items counted in the subtotals above.
	 */
	public ArrayList<CheckoutProductItemInfo> subItems;

	public ArrayList<CheckoutFreightRuleInfo> freightRules;

}
