/*
 * Extends BaseDTO with a single SearchPromotionItem payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.search.SearchPromotionItem;

public class SearchPromotionDTO extends BaseDTO {

    public SearchPromotionItem data;

}
