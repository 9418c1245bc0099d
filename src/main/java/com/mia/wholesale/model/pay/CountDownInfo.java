package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * 支付模块 倒计时部分信息Model
 */
public class CountDownInfo extends MYData {

    /**
     * 支付剩余时间
     */
    public long endCountDownTime;

    /**
     * 总金额
     */
    public String price;

}
