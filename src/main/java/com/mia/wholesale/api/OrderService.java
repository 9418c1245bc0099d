/*
 * Declares the order endpoints for Retrofit. Every method is a POST on a slash-rooted path, and
 * its parameters become form fields under the @Field names, which mix camelCase and snake_case.
 * Methods with fields are form-encoded. getOrdersAmount and getNeedPayRealNameAuthOrders have no
 * fields and send an empty body.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CountOrdersAmountDTO;
import com.mia.wholesale.dto.LogisticInfoDTO;
import com.mia.wholesale.dto.NeedPayRealNameAuthOrderListDTO;
import com.mia.wholesale.dto.OrderDetailDTO;
import com.mia.wholesale.dto.OrderListDTO;

public interface OrderService {

    @retrofit2.http.POST("/order/countOrdersAmount")
    retrofit2.Call<CountOrdersAmountDTO> getOrdersAmount();

    /**
     * Five keys in a fixed set; Retrofit drops a null orderCodes or lastId from the body instead
     * of sending it as an empty value.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/orderList")
    retrofit2.Call<OrderListDTO> getOrderList(@retrofit2.http.Field("status") int status, @retrofit2.http.Field("lastId") String lastId, @retrofit2.http.Field("page") int page, @retrofit2.http.Field("orderCodes") String orderCodes, @retrofit2.http.Field("clientSource") int clientSource);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/orderDetail")
    retrofit2.Call<OrderDetailDTO> getOrderDetail(@retrofit2.http.Field("orderCode") String orderCode);

    /**
     * The int isPad is written into the form body as its decimal text.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/cancelB2BOrder")
    retrofit2.Call<BaseDTO> cancelB2BOrder(@retrofit2.http.Field("orderCode") String orderCode, @retrofit2.http.Field("isPad") int isPad);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/logisticInfo")
    retrofit2.Call<LogisticInfoDTO> getLogisticInfo(@retrofit2.http.Field("orderCode") String orderCode, @retrofit2.http.Field("sheetCode") String sheetCode);

    /**
     * The Java parameter name maps to buyerName and cardId maps to buyerCertNo.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/submitPayRealNameAuthInfo")
    retrofit2.Call<BaseDTO> submitPayRealNameAuthInfo(@retrofit2.http.Field("buyerName") String name, @retrofit2.http.Field("buyerCertNo") String cardId, @retrofit2.http.Field("orderCode") String orderCode);

    @retrofit2.http.POST("/order/needPayRealNameAuthOrderList")
    retrofit2.Call<NeedPayRealNameAuthOrderListDTO> getNeedPayRealNameAuthOrders();

    /**
     * The method is named receiveGoods, but the path is receivedGoods.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/order/receivedGoods")
    retrofit2.Call<BaseDTO> receiveGoods(@retrofit2.http.Field("orderCode") String orderCode);

    /**
     * This is the only endpoint here outside /order, and its keys are snake_case while the others
     * use camelCase.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/cart/againOrder")
    retrofit2.Call<BaseDTO> reorder(@retrofit2.http.Field("order_code") String orderCode, @retrofit2.http.Field("superior_order_code") String superiorOrderCode);
}
