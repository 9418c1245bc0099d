/*
 * Holds one order list payload: parent orders, notices, a real-name authentication tip, an int
 * orderAmount and a String minId.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.FatherOrderInfo;
import com.mia.wholesale.model.OrderNotice;

import java.util.ArrayList;

public class OrderListDTO extends BaseDTO {
    public class Content {
        public ArrayList<FatherOrderInfo> orderInfos;
        public String needPayRealNameAuthTip;
        public OrderNotice notices;
        public int orderAmount;
        public String minId;
    }

    public Content data;
}
