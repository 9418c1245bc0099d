/*
 * Extends BaseDTO with a single SearchProductHotWordData payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.search.SearchProductHotWordData;

public class SearchProductHotWordDTO extends BaseDTO {
    public SearchProductHotWordData data;
}
