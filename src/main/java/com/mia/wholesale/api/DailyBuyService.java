package com.mia.wholesale.api;

import com.mia.wholesale.dto.DailyBuyDTO;

public interface DailyBuyService {

    /**
     * The key id carries the value that DailyBuyApi calls mediumId.
     */
    @b.a.e
    @b.a.o(a = "/item/day_buy_list")
    b.b_2<DailyBuyDTO> getDayBuyList(@b.a.c(a = "id") String id,
                                     @b.a.c(a = "page") int page);
}
