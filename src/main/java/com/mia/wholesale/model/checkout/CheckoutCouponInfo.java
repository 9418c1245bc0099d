/*
 * Carries order context alongside coupon data: address, item and discount ids, quantities, freight
 * type and selected products, plus the coupon count and value and an idAuthId reference.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutCouponInfo extends MYData {

	public int checkout_type;
	public String addressId;
	public String itemSpecId;
	public String item_id;
	public String discountId;
	public String expireDate;
	public int itemQty;
	public int saleMode;
	public int freightType;
	public int forceOrder;
	public ArrayList<JuSelectedProductInfo> infos;
	public int couponCount;
	public double couponValePirce;

	public String idAuthId;
}
