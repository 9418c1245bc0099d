/*
 * Collects the values sent when placing an order; unlike the other checkout models it does not
 * extend MYData.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.JuSelectedProductInfo;

import java.util.ArrayList;

public class CreateOrderParams {

	public String addressId;
	public String couponCode;
	public int useBalance;
	public int forceOrder;
	public String itemSpecId;
	public String item_id;
	public String expireDate;
	public int saleMode;
	public int itemQty;
	public int checkout_type;
	public String idAuthId;
	public String discountId;
	/** 1 为国内仓;2为国外仓，即为保税仓 */
	public int freightType;
	/**
	 * Same element type as the infos lists in CheckoutInfo and CheckoutCouponInfo, but named
	 * discountItem here.
	 */
	public ArrayList<JuSelectedProductInfo> discountItem;

}
