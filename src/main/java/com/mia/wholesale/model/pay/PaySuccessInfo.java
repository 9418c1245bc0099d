package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

/**
 * @Description 支付成功Model
 */
public class PaySuccessInfo extends MYData {

    /**
     * 共计支付
     */
    public String totalPayPrice;

    /**
     * 订单的收货地址信息
     */
    public PayAddressInfo address;

    /**
     * 公告详细信息
     */
    public ArrayList<PaySuccessNoticeInfo> notices;

}
