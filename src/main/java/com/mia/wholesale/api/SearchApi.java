package com.mia.wholesale.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.mia.wholesale.dto.SearchProductHotWordDTO;
import com.mia.wholesale.dto.SearchProductRelationWordDTO;
import com.mia.wholesale.dto.SearchProductResultDTO;
import com.mia.wholesale.dto.SearchPromotionDTO;

/**
 * page and disp_num are ints here. SearchService parses them from strings, defaulting to 1 and 0.
 * filter-JSON receives toJson output or "".
 */
public interface SearchApi {

    // 热词
    @POST("search/getHotWords")
    Call<SearchProductHotWordDTO> getHotWords();

    // 相关词
    @FormUrlEncoded
    @POST("search/getRelationWords")
    Call<SearchProductRelationWordDTO> getRelationWords(@Field("key") String key);

    // 促销商品
    @FormUrlEncoded
    @POST("search/getPromotionItem")
    Call<SearchPromotionDTO> getPromotionItems(@Field("promotion_id") String pid,
            @Field("search_type") String searchType,
            @Field("page") int page);

    // 搜索结果
    @FormUrlEncoded
    @POST("search/getItem")
    Call<SearchProductResultDTO> searchItems(@Field("key") String key,
            @Field("cid") String cid,
            @Field("bid") String bid,
            @Field("batch_code") String batchCode,
            @Field("rank_type") String rankType,
            @Field("rank_mode") String rankMode,
            @Field("search_type") String searchType,
            @Field("page") int page,
            @Field("disp_num") int num,
            @Field("filter-JSON") String filter);
}
