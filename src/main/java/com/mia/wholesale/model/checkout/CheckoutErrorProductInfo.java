/*
 * Describes a product problem found at checkout; type picks the case and remainStockQty gives the
 * stock left.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

/** 异常数据信息 */

public class CheckoutErrorProductInfo extends MYData {

	/** 0：系统错误；1：缺货；2：失效；3：剩余有货，5折抢购<折扣前 */
	public int type;

	public int remainStockQty;
	public String discountItemId;
}
