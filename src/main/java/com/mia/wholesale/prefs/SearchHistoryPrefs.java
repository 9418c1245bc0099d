/*
 * Keeps three search histories, each a JSON string array under its own key in the
 * "search_historys" file. Lists are newest first, hold each query once and are capped at twenty. A
 * type other than the three constants reads null and writes nothing.
 */
package com.mia.wholesale.prefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@PrefName(value = "search_historys")
public class SearchHistoryPrefs extends BasePrefs {
    /**
     * Type codes that select the key in every method.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_PROFIT = 1;
    public static final int TYPE_GROUPON = 2;
    private static final int MAX_SEARCH_HISTORY_SIZE = 20;

    public static ArrayList<String> getHistory(int type) {
        String jsonString = null;
        switch (type) {
            case TYPE_GOODS:
                jsonString = getDefaultPrefs().getString("product_search_historys", null);
                break;
            case TYPE_PROFIT:
                jsonString = getDefaultPrefs().getString("order_search_historys", null);
                break;
            case TYPE_GROUPON:
                jsonString = getDefaultPrefs().getString("groupon_search_historys", null);
                break;
        }
        // Gson returns null for a null string, so a missing history or an unknown type yields
        // null, not an empty list.
        return new Gson().fromJson(jsonString, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void addHistory(String query, int type) {
        ArrayList<String> searchHistory = getHistory(type);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // A repeated query moves to the front: [b,a,c] plus "a" gives [a,b,c]. remove() drops only
        // the first equal element.
        searchHistory.remove(query);
        searchHistory.add(0, query);
        // One add can push the size to twenty-one, so dropping the last, oldest entry restores the
        // cap.
        if (searchHistory.size() > MAX_SEARCH_HISTORY_SIZE) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        String jsonString = new Gson().toJson(searchHistory);
        // For an unknown type the JSON is built but never stored.
        switch (type) {
            case TYPE_GOODS:
                getEditor().putString("product_search_historys", jsonString).commit();
                break;
            case TYPE_PROFIT:
                getEditor().putString("order_search_historys", jsonString).commit();
                break;
            case TYPE_GROUPON:
                getEditor().putString("groupon_search_historys", jsonString).commit();
                break;
        }
    }


    public static void clearHistory(int type) {
        switch (type) {
            case TYPE_GOODS:
                getEditor().remove("product_search_historys").commit();
                break;
            case TYPE_PROFIT:
                getEditor().remove("order_search_historys").commit();
                break;
            case TYPE_GROUPON:
                getEditor().remove("groupon_search_historys").commit();
                break;
        }

    }
}
