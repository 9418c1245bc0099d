/*
 * Describes one shipping rule block: a title, rule text, freight text and a list of picture
 * addresses.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CheckoutFreightRuleInfo extends MYData {

	/** 图片标题 */
	public String title;

	/** 包邮规则 */
	public String ruleShow;

	/** 运费 */
	public String freightShow;

	/** 图片地址 */
	public ArrayList<String> itemPics;

}
