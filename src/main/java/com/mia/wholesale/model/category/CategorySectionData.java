/*
 * Section header holding a title and a moreUrl link, both set through the constructor.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

public class CategorySectionData extends MYData {

	public String title;
	public String moreUrl;

	public CategorySectionData(String title, String moreUrl) {
		this.title = title;
		this.moreUrl = moreUrl;
	}
}
