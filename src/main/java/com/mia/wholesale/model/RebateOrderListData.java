/*
 * A page of rebate orders together with an id number. Each order carries year, quarter, dates,
 * status text and sale and commission amounts. RebateOrder is non-static, so it is built through
 * an outer instance.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class RebateOrderListData extends MYData {
    public int min_id;
    public ArrayList<RebateOrder> order_list;


    public class RebateOrder extends MYData {
        public String rid;
        public String order_id;
        public String order_status_desc;
        public int year;
        public int quarter;
        public String rebate_date;
        public String rebate_time;
        public String order_detail;
        public float sale_amount;
        public float comm_amount;
    }
}
