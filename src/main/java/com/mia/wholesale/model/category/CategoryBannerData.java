/*
 * Banner entry pairing an image URL with a link URL; note the constructor takes imageUrl first,
 * then url.
 */
package com.mia.wholesale.model.category;

import com.mia.wholesale.model.MYData;

public class CategoryBannerData extends MYData {

	public String url;
	public String imageUrl;

	public CategoryBannerData(String imageUrl, String url) {
		this.url = url;
		this.imageUrl = imageUrl;
	}

}
