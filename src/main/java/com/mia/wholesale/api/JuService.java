/*
 * Maps the discount list and the discount detail to form POSTs under /item.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.JuDetailDTO;
import com.mia.wholesale.dto.JuListDTO;

public interface JuService {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/item/discount_list")
    retrofit2.Call<JuListDTO> getDiscountList(@retrofit2.http.Field("page") int page);

    /**
     * The Java parameter activityId is sent under the plain form key id, next to the more specific
     * item_id.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/item/discount")
    retrofit2.Call<JuDetailDTO> getDiscountDetail(@retrofit2.http.Field("id") String activityId,
                                         @retrofit2.http.Field("item_id") String itemId);
}
