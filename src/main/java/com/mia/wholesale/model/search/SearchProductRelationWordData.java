/*
 * Carries a list of related words for product search.
 */
package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class SearchProductRelationWordData extends MYData {
	public ArrayList<String> relation_words;
}
