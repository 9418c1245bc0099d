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
}
