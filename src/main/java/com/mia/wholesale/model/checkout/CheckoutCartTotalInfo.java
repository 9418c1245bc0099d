/*
 * Holds the checkout totals as doubles: goods value, payable amount, shipping, coupon deduction,
 * tax, item count and promotion reduction.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

/**
 * 结算页总金额
 */
public class CheckoutCartTotalInfo extends MYData {

	/** 商品货值总和，不计算运费 */
	public double salePrice;

	public double payPrice;

	/** 运费总和 */
	public double shipPrice;

	/** 实扣优惠券金额 */
	public double useCouponPrice;

	public double taxPrice;

	public int qty;

	public double promotionReducePrice;
}
