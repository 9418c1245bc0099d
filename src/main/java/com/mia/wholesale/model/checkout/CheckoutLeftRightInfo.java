/*
 * One label and value row, with flags for spacing above and below and for a line on top.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

/*
 * 下单页 左右排版
 */
public class CheckoutLeftRightInfo extends MYData {

	public String label;
	public String value;
	public boolean topSpace;
	public boolean bottomSpace;
	public boolean topLine;

}
