package com.mia.wholesale.api;

import com.mia.wholesale.dto.JuDetailDTO;
import com.mia.wholesale.dto.JuListDTO;

public interface JuService {

    @b.a.e
    @b.a.o(a = "/item/discount_list")
    b.b_2<JuListDTO> getDiscountList(@b.a.c(a = "page") int page);

    /**
     * The Java name activityId maps to the form key id.
     */
    @b.a.e
    @b.a.o(a = "/item/discount")
    b.b_2<JuDetailDTO> getDiscountDetail(@b.a.c(a = "id") String activityId,
                                         @b.a.c(a = "item_id") String itemId);
}
