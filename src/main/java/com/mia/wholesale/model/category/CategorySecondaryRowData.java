/*
 * One row of a secondary category list: a title, a type string and the categories in that row,
 * with TYPE_CATEGORY and TYPE_BANNER as the class's type values.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

import java.util.List;

public class CategorySecondaryRowData extends MYData {

	public static String TYPE_CATEGORY = "category";

	public static String TYPE_BANNER = "banner";

	public String title;
	public String type;
	public List<CategoryData> categorys;
}
