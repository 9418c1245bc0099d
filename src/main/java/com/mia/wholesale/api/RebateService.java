/*
 * Declares the rebate endpoints as POSTs under /vip; year and quarter are form fields on every
 * call except the history.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.HistoryRebateBillDTO;
import com.mia.wholesale.dto.RebateBillDTO;
import com.mia.wholesale.dto.RebateOrderDetailDTO;
import com.mia.wholesale.dto.RebateOrderListDTO;
import com.mia.wholesale.dto.RebateUserListDTO;

public interface RebateService {

    /**
     * The history takes no arguments, so it is not form-encoded and sends an empty body.
     */
    @retrofit2.http.POST("/vip/rebateBillHistory")
    retrofit2.Call<HistoryRebateBillDTO> getRebateBillHistory();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/vip/rebateBill")
    retrofit2.Call<RebateBillDTO> getRebateBill(@retrofit2.http.Field("year") int year, @retrofit2.http.Field("quarter") int quarter);

    /**
     * The field order matches RebateApi's call: min_id, item_child_type, user_id, year, quarter.
     * Swapping two int arguments would still compile but would send the wrong values.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/vip/rebateOrderList")
    retrofit2.Call<RebateOrderListDTO> getRebateOrderList(@retrofit2.http.Field("min_id") int minId, @retrofit2.http.Field("item_child_type") int itemChildType, @retrofit2.http.Field("user_id") String userId, @retrofit2.http.Field("year") int year, @retrofit2.http.Field("quarter") int quarter);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/vip/rebateOrderDetail")
    retrofit2.Call<RebateOrderDetailDTO> getRebateOrderDetail(@retrofit2.http.Field("year") int year, @retrofit2.http.Field("quarter") int quarter, @retrofit2.http.Field("order_id") String orderId, @retrofit2.http.Field("item_child_type") int itemChildType);

    /**
     * Unlike the order list, this call takes no user_id.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/vip/rebateUserList")
    retrofit2.Call<RebateUserListDTO> getRebateUserList(@retrofit2.http.Field("min_id") long lastId, @retrofit2.http.Field("item_child_type") int itemChildType, @retrofit2.http.Field("year") int year, @retrofit2.http.Field("quarter") int quarter);
}
