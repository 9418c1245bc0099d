/*
 * Wraps the list of secondary category rows held in son_category.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CategorySecondaryData extends MYData {
	public ArrayList<CategorySecondaryRowData> son_category;
}
