/*
 * Aggregates what the checkout page receives: the default identity and address, freight options,
 * balance and coupon switches, grouped items, error items and totals. Amounts appear both as
 * doubles in cartTotal and as strings in the total... fields.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutInfo extends MYData {

	/** 是否已经过实名认证 0：未认证；1：已认证 */
	public int hasBonded;

	public CheckoutUserIdAuthInfo defaultAuth;
	public CheckoutAddressInfo defaultAdress;
	public ArrayList<FreightInfo> freightInfo;
	public boolean isBalanceReset;

	public double balancePrice;
	public String balanceTxt;
	public int balanceSwitch;
	public int couponSwitch;
	public int enableCouponCount;
	public double couponValue;
	public int freightType;
	/**
	 * These order-context fields share their names with CheckoutCouponInfo and CreateOrderParams.
	 */
	public String itemSpecId;
	public String item_id;
	public String discountId;
	public int forceOrder;
	public ArrayList<CheckoutGroupInfo> checkoutGroups;
	public ArrayList<CheckoutErrorProductInfo> errorContent;
	public CheckoutCartTotalInfo cartTotal;
	public String expireDate;
	public int saleMode;
	public int checkout_type;
	public int itemQty;
	public ArrayList<JuSelectedProductInfo> infos;

	public int isShowItemGroup;
	/**
	 * These totals are strings, while cartTotal carries numeric amounts; the two sets are separate
	 * fields.
	 */
	public String totalPromotionReducePrice;
	public String totalSalePrice;
	public String totalShipPrice;
	public String totalTaxPrice;
	public int allUnSupportDist;
	public String payPrice;
	public int totalQty;
	public String itemSaleInfoIdsTxt;
}
