package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.ProductInfo;

import java.util.ArrayList;

/**
 * Promotion text paired with the list of products shown under it.
 */
public class SearchPromotionItem extends MYData {
	public String promotion_info;
	public ArrayList<ProductInfo> showdata_list;

	/**
	 * One promoted product with its promotion price, unit price, spec and expiry month.
	 */
	public static class PromotionShowData extends MYData {
		public ProductInfo item_info;
		public String expire_month;
		public String spec;
		public float price;
		public float unit_price;
		public String status;
	}
}
