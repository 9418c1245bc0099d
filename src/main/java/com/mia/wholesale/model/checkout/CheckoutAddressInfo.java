/*
 * Delivery address shown at checkout, with province, city, area and town kept as both names and
 * ids, plus contact phone numbers.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class CheckoutAddressInfo extends MYData {

	public String name;
	public String phone;
	public String mobile;
	public String address;
	public String town;
	public String prov;
	public String city;
	public String area;
	public int isDefault;
	/**
	 * Each id pairs with the matching name field above.
	 */
	public String provId;
	public String cityId;
	public String townId;
	public String areaId;

	public boolean isEmptyAddress;
}
