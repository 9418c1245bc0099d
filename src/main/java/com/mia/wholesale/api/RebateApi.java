/*
 * Wraps the rebate endpoints: the bill for one quarter, the bill history, and the order list,
 * order detail and user list behind a bill. Each is an asynchronous call enqueued with an
 * ApiCallback around the caller's ResultCallback. Every call except the history takes a year and a
 * quarter, which are passed through unchecked.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.HistoryRebateBillDTO;
import com.mia.wholesale.dto.RebateBillDTO;
import com.mia.wholesale.dto.RebateOrderDetailDTO;
import com.mia.wholesale.dto.RebateOrderListDTO;
import com.mia.wholesale.dto.RebateUserListDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class RebateApi extends BaseApi {

    private static final RebateService service = client.create(RebateService.class);

    public static void getRebateBill(int year, int quarter, ResultCallback<RebateBillDTO> callback) {
        service.getRebateBill(year, quarter).enqueue(new ApiCallback(callback));
    }

    /**
     * minId pages the order list by id, and itemChildType and userId narrow it; all five values go
     * straight through.
     */
    public static void getRebateOrderList(int minId, int itemChildType, String userId, int year, int quarter, ResultCallback<RebateOrderListDTO> callback) {
        service.getRebateOrderList(minId, itemChildType, userId, year, quarter).enqueue(new ApiCallback(callback));
    }

    public static void getRebateOrderDetail(int year, int quarter, String orderId, int itemChildType, ResultCallback<RebateOrderDetailDTO> callback) {
        service.getRebateOrderDetail(year, quarter, orderId, itemChildType).enqueue(new ApiCallback(callback));
    }

    /**
     * lastId is a long here, while getRebateOrderList takes an int minId; both are sent under the
     * same min_id key.
     */
    public static void getRebateUserList(long lastId, int itemChildType, int year, int quarter, ResultCallback<RebateUserListDTO> callback) {
        service.getRebateUserList(lastId, itemChildType, year, quarter).enqueue(new ApiCallback(callback));
    }

    public static void getRebateBillHistory(ResultCallback<HistoryRebateBillDTO> callback) {
        service.getRebateBillHistory().enqueue(new ApiCallback(callback));
    }
}
