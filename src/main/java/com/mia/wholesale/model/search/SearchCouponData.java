/*
 * Carries a coupon's description text for search results.
 */
package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;

public class SearchCouponData extends MYData {
	public String description;
}
