/*
 * Exposes the order endpoints as static methods. Each builds a call on the shared OrderService
 * proxy and enqueues it with an ApiCallback around the caller's ResultCallback. Only getOrderList
 * adds values of its own: it fixes orderCodes and clientSource and leaves status, lastId and page
 * to the caller. Nothing here runs synchronously, so results arrive only through the callback.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CountOrdersAmountDTO;
import com.mia.wholesale.dto.LogisticInfoDTO;
import com.mia.wholesale.dto.NeedPayRealNameAuthOrderListDTO;
import com.mia.wholesale.dto.OrderDetailDTO;
import com.mia.wholesale.dto.OrderListDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class OrderApi extends BaseApi {

    private static final OrderService service = client.create(OrderService.class);

    public static void getOrderList(int status, String lastId, int page, ResultCallback<OrderListDTO> callback) {
        // Retrofit leaves a @Field whose value is null out of the form body, so this method never
        // sends orderCodes.
        final String emptyOrderCodes = null;
        // Sent as clientSource on every order-list request; callers cannot change it.
        final int clientSourceAndroid = 1;
        // Both lastId and page go to the server together; this method does not choose between
        // them.
        service.getOrderList(status, lastId, page, emptyOrderCodes, clientSourceAndroid).enqueue(new ApiCallback(callback));
    }

    public static void getOrdersAmount(ResultCallback<CountOrdersAmountDTO> callback) {
        service.getOrdersAmount().enqueue(new ApiCallback(callback));
    }

    /**
     * isPad is passed through as an int form field; this method does not check its value.
     */
    public static void cancelB2BOrder(String orderCode, int isPad, ResultCallback<BaseDTO> callback) {
        service.cancelB2BOrder(orderCode, isPad).enqueue(new ApiCallback(callback));
    }

    public static void getOrderDetail(String orderCode, ResultCallback<OrderDetailDTO> callback) {
        service.getOrderDetail(orderCode).enqueue(new ApiCallback(callback));
    }

    /**
     * Logistics are looked up by the order code together with a sheet code.
     */
    public static void getLogisticInfo(String orderCode, String sheetCode, ResultCallback<LogisticInfoDTO> callback) {
        service.getLogisticInfo(orderCode, sheetCode).enqueue(new ApiCallback(callback));
    }

    /**
     * buyername goes as buyerName and cardId as buyerCertNo; orderCode ties these details to one
     * order.
     */
    public static void submitPayRealNameAuthInfo(String buyername, String cardId, String orderCode, ResultCallback<BaseDTO> callback) {
        service.submitPayRealNameAuthInfo(buyername, cardId, orderCode).enqueue(new ApiCallback(callback));
    }

    public static void getNeedPayRealNameAuthOrders(ResultCallback<NeedPayRealNameAuthOrderListDTO> callback) {
        service.getNeedPayRealNameAuthOrders().enqueue(new ApiCallback(callback));
    }

    public static void receiveGoods(String orderCode, ResultCallback<BaseDTO> callback) {
        service.receiveGoods(orderCode).enqueue(new ApiCallback(callback));
    }

    /**
     * Unlike the other order calls, this one posts to /cart/againOrder and uses the snake_case
     * keys order_code and superior_order_code.
     */
    public static void reorder(String orderCode, String superiorOrderCode, ResultCallback<BaseDTO> callback) {
        service.reorder(orderCode, superiorOrderCode).enqueue(new ApiCallback(callback));
    }
}
