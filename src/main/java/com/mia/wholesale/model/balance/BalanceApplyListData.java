/*
 * Balance top-up requests shown with the total balance and a rule page URL. Amounts such as
 * total_balance and money are strings, so they are displayed as received rather than computed on.
 */
package com.mia.wholesale.model.balance;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class BalanceApplyListData extends MYData {
    public String total_balance;
    public String rule_url;
    public ArrayList<BalanceApplyData> recharge_request_list;

    /**
     * One top-up request. The numeric status sits alongside status_txt, which carries the display
     * text.
     */
    public class BalanceApplyData extends MYData {

        //充值卡的类型
        public String card_name;
        //卡号
        public String card_num;
        //申请余额的金额
        public String money;
        //申请时间
        public String request_time;
        //申请的状态ID
        public int status;
        //申请的状态文案
        public String status_txt;
        //上传图片的URL
        public String upload_pic;
        //申请的结果
        public String recharge_result;
    }
}
