/*
 * Holds one search filter group: a type meant to be one of the TYPE_ constants, an optional title,
 * and its list of selectable FilterData options, each with its own isSelected flag.
 */
package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class SearchFilterExtData extends MYData {
	/**
	 * These are the values expected in the type field, each naming one kind of filter group.
	 */
	public static final String TYPE_CATEGORY = "category";
	public static final String TYPE_PRICE = "price";
	public static final String TYPE_BRAND = "brand";
	public static final String TYPE_ATTRIBUTES = "attributes";
	public static final String TYPE_PROMOTION = "promotion";
	public static final String TYPE_SALE_MODE = "sale_mode";

	public int mix_line;
	public String type;
	public String title;
	public ArrayList<FilterData> list_data;

	public SearchFilterExtData(String type, ArrayList<FilterData> list_data) {
		super();
		this.type = type;
		this.list_data = list_data;
	}

	public static class FilterData extends MYData {
		public String name;
		public String value;
		public String type;
		public String minPrice;
		public String maxPrice;

		public boolean isSelected;

		/**
		 * This constructor leaves type, minPrice and maxPrice null and isSelected false.
		 */
		public FilterData(String name, String value) {
			super();
			this.value = value;
			this.name = name;
		}

		public FilterData(String name, String value, String type) {
			super();
			this.name = name;
			this.value = value;
			this.type = type;
		}
	}
}
