/*
 * Requests one page of the daily-buy list for a given id and enqueues the call asynchronously.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.DailyBuyDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class DailyBuyApi extends BaseApi {

    private static final DailyBuyService service = client.create(DailyBuyService.class);

    /**
     * mediumId is sent under the form key id.
     */
    public static void getDayBuyList(String mediumId, int page, ResultCallback<DailyBuyDTO> callback) {
        service.getDayBuyList(mediumId, page).enqueue(new ApiCallback(callback));
    }
}
