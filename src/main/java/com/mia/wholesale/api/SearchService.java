/*
 * Sends search requests for hot words, related words, promotion items and item results through
 * SearchApi. searchProducts turns the string page and count into ints and the filter list into
 * JSON. searchProductsByMap reads the same values from a map keyed by the server's field names and
 * then calls searchProducts.
 */
package com.mia.wholesale.api;

import android.text.TextUtils;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.mia.wholesale.dto.SearchProductHotWordDTO;
import com.mia.wholesale.dto.SearchProductRelationWordDTO;
import com.mia.wholesale.dto.SearchProductResultDTO;
import com.mia.wholesale.dto.SearchPromotionDTO;
import com.mia.wholesale.format.GsonUtils;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchService {
    /**
     * This class does not extend BaseApi, so it reaches the shared client as BaseApi.client.
     */
    private static final SearchApi api = BaseApi.client.create(SearchApi.class);

    // 搜索热词
    public static void getHotWords(ResultCallback<SearchProductHotWordDTO> callback) {
        api.getHotWords().enqueue(new ApiCallback<SearchProductHotWordDTO>(callback));
    }

    // 搜索相关词
    public static void getRelationWords(String key, ResultCallback<SearchProductRelationWordDTO> callback) {
        api.getRelationWords(key).enqueue(new ApiCallback<SearchProductRelationWordDTO>(callback));
    }

    // 促销商品
    @FormUrlEncoded
    @POST("search/getPromotionItem")
    public static void getPromotionItems(String pid, String searchType, int page, ResultCallback<SearchPromotionDTO> callback) {
        api.getPromotionItems(pid, searchType, page).enqueue(new ApiCallback<SearchPromotionDTO>(callback));
    }

    public static void searchProducts(String key, String cid, String bid, String batchCode, String rankType, String rankMode, String searchType, String page, String num,
                                      ArrayList<SearchFilterExtData> filter, ResultCallback<SearchProductResultDTO> callback) {
        // For example, page "" with num "20" sends page 1 and disp_num 20. A non-numeric page such
        // as "abc" makes Integer.parseInt throw NumberFormatException before anything is enqueued.
        // A null or empty filter sends "" rather than "[]".
        String filterJson = "";
        if (filter != null && !filter.isEmpty()) {
            filterJson = GsonUtils.toJson(filter);
        }
        api.searchItems(key, cid, bid, batchCode, rankType, rankMode, searchType, TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page),
                TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num), filterJson).enqueue(new ApiCallback<SearchProductResultDTO>(callback));
    }

    public static void searchProductsByMap(HashMap<String, String> params, ArrayList<SearchFilterExtData> filter,
                                           ResultCallback<SearchProductResultDTO> callback) {
        // Map keys use the server names batch_code, rank_type, rank_mode, search_type and
        // disp_num. A missing key yields null, which searchProducts turns into page 1 or disp_num
        // 0 for those two fields. A null params map throws before any request is made.
        searchProducts(params.get("key"), params.get("cid"), params.get("bid"), params.get("batch_code"), params.get("rank_type"),
                params.get("rank_mode"), params.get("search_type"), params.get("page"), params.get("disp_num"), filter, callback);
    }
}
