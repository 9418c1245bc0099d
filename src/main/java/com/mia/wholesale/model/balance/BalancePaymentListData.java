/*
 * A page of balance income and expense records with the total balance and rule page URL.
 */
package com.mia.wholesale.model.balance;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class BalancePaymentListData extends MYData {
    public String total_balance;    // 总余额
    public String rule_url;         // 规则说明
    /**
     * The id number that comes with this page of records.
     */
    public int max_id;
    public ArrayList<BalancePaymentData> balance_list; // 余额列表


    public class BalancePaymentData extends MYData {
        public String desp;                 // 描述
        public String create_time;       // 收支时间
        /**
         * Income is 1 and expense is 0. amount_txt is the display amount.
         */
        public int in_out_flag;              // 1.收入， 0.支出
        public String amount_txt;           // 收支金额
        public String redirect_url;   // 跳转 URL
    }
}
