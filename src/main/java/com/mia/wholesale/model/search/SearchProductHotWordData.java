/*
 * Carries a list of hot search words and an integer has_hot value.
 */
package com.mia.wholesale.model.search;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class SearchProductHotWordData extends MYData {
	public int has_hot;
	public ArrayList<String> hot_words;
}
