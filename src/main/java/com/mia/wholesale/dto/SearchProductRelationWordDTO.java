/*
 * Extends BaseDTO with a single SearchProductRelationWordData payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.search.SearchProductRelationWordData;

public class SearchProductRelationWordDTO extends BaseDTO {
    public SearchProductRelationWordData data;
}
