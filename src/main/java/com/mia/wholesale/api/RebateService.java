package com.mia.wholesale.api;

import com.mia.wholesale.dto.HistoryRebateBillDTO;
import com.mia.wholesale.dto.RebateBillDTO;
import com.mia.wholesale.dto.RebateOrderDetailDTO;
import com.mia.wholesale.dto.RebateOrderListDTO;
import com.mia.wholesale.dto.RebateUserListDTO;

public interface RebateService {

    /**
     * This is the only rebate call that sends no year or quarter.
     */
    @b.a.o(a = "/vip/rebateBillHistory")
    b.b_2<HistoryRebateBillDTO> getRebateBillHistory();

    @b.a.e
    @b.a.o(a = "/vip/rebateBill")
    b.b_2<RebateBillDTO> getRebateBill(@b.a.c(a = "year") int year, @b.a.c(a = "quarter") int quarter);

    @b.a.e
    @b.a.o(a = "/vip/rebateOrderList")
    b.b_2<RebateOrderListDTO> getRebateOrderList(@b.a.c(a = "min_id") int minId, @b.a.c(a = "item_child_type") int itemChildType, @b.a.c(a = "user_id") String userId, @b.a.c(a = "year") int year, @b.a.c(a = "quarter") int quarter);

    @b.a.e
    @b.a.o(a = "/vip/rebateOrderDetail")
    b.b_2<RebateOrderDetailDTO> getRebateOrderDetail(@b.a.c(a = "year") int year, @b.a.c(a = "quarter") int quarter, @b.a.c(a = "order_id") String orderId, @b.a.c(a = "item_child_type") int itemChildType);

    /**
     * The Java name lastId maps to the form key min_id. It is a long here, while rebateOrderList
     * sends an int.
     */
    @b.a.e
    @b.a.o(a = "/vip/rebateUserList")
    b.b_2<RebateUserListDTO> getRebateUserList(@b.a.c(a = "min_id") long lastId, @b.a.c(a = "item_child_type") int itemChildType, @b.a.c(a = "year") int year, @b.a.c(a = "quarter") int quarter);
}
