/*
 * Holds the list of top-level categories in fatherCategorys.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CategoryTopData extends MYData {

	public ArrayList<CategoryData> fatherCategorys;

}
