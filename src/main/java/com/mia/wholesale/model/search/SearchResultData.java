/*
 * Search result page data: the total count, coupon text, the products to show and the filter
 * groups available for narrowing them.
 */
package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.ProductInfo;

import java.util.ArrayList;

public class SearchResultData extends MYData {
	public int total;
	public String coupon_info;//======优惠券
	public ArrayList<ProductInfo> showdata_list;
	public ArrayList<SearchFilterExtData> filter;//========过滤条件
}
