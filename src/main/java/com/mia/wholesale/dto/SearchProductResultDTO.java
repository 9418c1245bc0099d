/*
 * Extends BaseDTO with a single SearchResultData payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.search.SearchResultData;

public class SearchProductResultDTO extends BaseDTO {

    public SearchResultData data;

}
