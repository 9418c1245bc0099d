/*
 * Pairs a total shipping price string with the list of freight type options.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutFreightInfo extends MYData {

	public String totalShipPrice;
	public ArrayList<FreightInfo> freightInfo;

}
