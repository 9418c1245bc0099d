/*
 * Models one category entry read through Gson, where the p_id, c_name and c_type JSON keys fill
 * id, name and type. The is...Category methods test type against the TYPE constants, and selected
 * holds local selection state that never travels with the JSON.
 */
package com.mia.wholesale.model.category;

import com.google.gson.annotations.SerializedName;
import com.mia.wholesale.model.MYData;

public class CategoryData extends MYData {

	private static final long serialVersionUID = 1L;

	public static final String TYPE_BRAND = "brand";
	/**
	 * The one private type value, tested only by isBackBrandCategory.
	 */
	private static final String TYPE_BACK_BRAND = "b_brand";
	public static final String TYPE_RECOMMEND = "recommend";
	public static final String TYPE_CATEGORY = "category";
	public static final String TYPE_DEFINED = "defined";

	@SerializedName("p_id")
	public String id;

	public String cid;
	public String bid;
	public String url;
	public String banner_image;

	@SerializedName("c_name")
	public String name;

	@SerializedName("c_type")
	public String type;

	/**
	 * Gson skips transient fields, so selected is never read from or written to JSON and starts
	 * out false.
	 */
	public transient boolean selected;

	/**
	 * Each test compares constant-first, so a null type yields false instead of throwing.
	 */
	public boolean isBackBrandCategory() {
		return TYPE_BACK_BRAND.equals(type);
	}

	public boolean isBrandCategory() {
		return TYPE_BRAND.equals(type);
	}

	public boolean isDefinedCategory() {
		return TYPE_DEFINED.equals(type);
	}

	public boolean isNormalCategory() {
		return TYPE_CATEGORY.equals(type);
	}

	public boolean isRecCategory() {
		return TYPE_RECOMMEND.equals(type);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
