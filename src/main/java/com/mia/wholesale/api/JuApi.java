/*
 * Fetches a paged discount list and the detail of one discounted item, each as an asynchronous
 * Retrofit call.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.JuDetailDTO;
import com.mia.wholesale.dto.JuListDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class JuApi extends BaseApi {

    private static final JuService service = client.create(JuService.class);

    public static void getDiscountList(int page, ResultCallback<JuListDTO> callback) {
        service.getDiscountList(page).enqueue(new ApiCallback(callback));
    }

    /**
     * The detail needs both ids: activityId is sent as id and itemId as item_id.
     */
    public static void getDiscountDetail(String activityId, String itemId, ResultCallback<JuDetailDTO> callback) {
        service.getDiscountDetail(activityId, itemId).enqueue(new ApiCallback(callback));
    }
}
