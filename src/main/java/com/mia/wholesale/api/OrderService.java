package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CountOrdersAmountDTO;
import com.mia.wholesale.dto.LogisticInfoDTO;
import com.mia.wholesale.dto.NeedPayRealNameAuthOrderListDTO;
import com.mia.wholesale.dto.OrderDetailDTO;
import com.mia.wholesale.dto.OrderListDTO;

/**
 * Keys are camelCase under the /order paths; reorder is the exception.
 */
public interface OrderService {

    @b.a.o(a = "/order/countOrdersAmount")
    b.b_2<CountOrdersAmountDTO> getOrdersAmount();

    /**
     * Both the lastId cursor and the page number are sent together. OrderApi always passes null
     * for orderCodes.
     */
    @b.a.e
    @b.a.o(a = "/order/orderList")
    b.b_2<OrderListDTO> getOrderList(@b.a.c(a = "status") int status, @b.a.c(a = "lastId") String lastId, @b.a.c(a = "page") int page, @b.a.c(a = "orderCodes") String orderCodes, @b.a.c(a = "clientSource") int clientSource);

    @b.a.e
    @b.a.o(a = "/order/orderDetail")
    b.b_2<OrderDetailDTO> getOrderDetail(@b.a.c(a = "orderCode") String orderCode);

    @b.a.e
    @b.a.o(a = "/order/cancelB2BOrder")
    b.b_2<BaseDTO> cancelB2BOrder(@b.a.c(a = "orderCode") String orderCode, @b.a.c(a = "isPad") int isPad);

    @b.a.e
    @b.a.o(a = "/order/logisticInfo")
    b.b_2<LogisticInfoDTO> getLogisticInfo(@b.a.c(a = "orderCode") String orderCode, @b.a.c(a = "sheetCode") String sheetCode);

    @b.a.e
    @b.a.o(a = "/order/submitPayRealNameAuthInfo")
    b.b_2<BaseDTO> submitPayRealNameAuthInfo(@b.a.c(a = "buyerName") String name, @b.a.c(a = "buyerCertNo") String cardId, @b.a.c(a = "orderCode") String orderCode);

    @b.a.o(a = "/order/needPayRealNameAuthOrderList")
    b.b_2<NeedPayRealNameAuthOrderListDTO> getNeedPayRealNameAuthOrders();

    @b.a.e
    @b.a.o(a = "/order/receivedGoods")
    b.b_2<BaseDTO> receiveGoods(@b.a.c(a = "orderCode") String orderCode);

    /**
     * This path is under /cart and uses snake_case keys, unlike the rest of this interface.
     */
    @b.a.e
    @b.a.o(a = "/cart/againOrder")
    b.b_2<BaseDTO> reorder(@b.a.c(a = "order_code") String orderCode, @b.a.c(a = "superior_order_code") String superiorOrderCode);
}
