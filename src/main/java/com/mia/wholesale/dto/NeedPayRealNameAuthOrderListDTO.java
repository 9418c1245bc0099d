/*
 * Reply whose data.orderList holds OrderTNeedPayRealNameAuthOrderInfo entries, one per listed
 * order.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.OrderTNeedPayRealNameAuthOrderInfo;

import java.util.ArrayList;

public class NeedPayRealNameAuthOrderListDTO extends BaseDTO {
    public class Content {
        public ArrayList<OrderTNeedPayRealNameAuthOrderInfo> orderList;
    }

    public Content data;
}
