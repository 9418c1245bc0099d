/*
 * Maps the daily-buy list to a form POST that carries an id and a page number.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.DailyBuyDTO;

public interface DailyBuyService {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/item/day_buy_list")
    retrofit2.Call<DailyBuyDTO> getDayBuyList(@retrofit2.http.Field("id") String id,
                                     @retrofit2.http.Field("page") int page);
}
