package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

/** 订单分组 */
public class CheckoutGroup extends MYData {

	/** 商家名称 */
	public String storeName;

}
