/*
 * Carries no fields of its own; an instance is told apart only by its class.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

public class CategoryDivideData extends MYData {

	public CategoryDivideData() {
		super();
	}
}
