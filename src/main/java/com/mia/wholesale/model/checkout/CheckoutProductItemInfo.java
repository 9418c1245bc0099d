/*
 * Describes one product line at checkout, with price, tip, spec and ship text as strings, plus
 * quantity, tax, gift and distribution flags.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class CheckoutProductItemInfo extends MYData {

	public String itemId;

	public String itemName;

	public String itemSepcId;

	public String itemSaleInfoId;

	public String salePrice;

	public String tip;

	public String specShow;

	public int saleMode;

	public String errorTips;

	public String itemPic;

	public int quantity;

	public String rowId;

	/** 0 为不支持，1为支持 */
	public int isSupportDist;

	public String shipShow;

	public String expireDate;

	/** 总税值 */
	public double taxPrice;

	/** 赠品显示：0不显示；1显示 */
	public int giftType;

	/** 控制底部线条颜色 */
	public boolean isGoneLine;

	/**
	 * True only when isSupportDist is exactly 1; 0, any other value and an unset field left at 0
	 * all give false.
	 */
	public boolean isSupportDist() {
		return isSupportDist == 1;
	}

}
