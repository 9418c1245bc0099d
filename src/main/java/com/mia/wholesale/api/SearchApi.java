package com.mia.wholesale.api;

import b.b_2;
import b.a.c;
import b.a.e;
import b.a.o;

import com.mia.wholesale.dto.SearchProductHotWordDTO;
import com.mia.wholesale.dto.SearchProductRelationWordDTO;
import com.mia.wholesale.dto.SearchProductResultDTO;
import com.mia.wholesale.dto.SearchPromotionDTO;

/**
 * page and disp_num are ints here. SearchService parses them from strings, defaulting to 1 and 0.
 * filter-JSON receives toJson2 output or "".
 */
public interface SearchApi {

    // 热词
    @o(a = "search/getHotWords")
    b_2<SearchProductHotWordDTO> getHotWords();

    // 相关词
    @e
    @o(a = "search/getRelationWords")
    b_2<SearchProductRelationWordDTO> getRelationWords(@c(a = "key") String key);

    // 促销商品
    @e
    @o(a = "search/getPromotionItem")
    b_2<SearchPromotionDTO> getPromotionItems(@c(a = "promotion_id") String pid,
            @c(a = "search_type") String searchType,
            @c(a = "page") int page);

    // 搜索结果
    @e
    @o(a = "search/getItem")
    b_2<SearchProductResultDTO> searchItems(@c(a = "key") String key,
            @c(a = "cid") String cid,
            @c(a = "bid") String bid,
            @c(a = "batch_code") String batchCode,
            @c(a = "rank_type") String rankType,
            @c(a = "rank_mode") String rankMode,
            @c(a = "search_type") String searchType,
            @c(a = "page") int page,
            @c(a = "disp_num") int num,
            @c(a = "filter-JSON") String filter);
}
