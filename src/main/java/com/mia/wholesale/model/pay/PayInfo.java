package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

/**
 * 支付模块Model
 */
public class PayInfo extends MYData {

    /**
     * 实付金额
     */
    public String totalPayPrice;

    /**
     * 订单状态
     */
    public int status;

    /**
     * 下单时间
     */
    public String orderTime;

    /**
     * 子订单数量
     */
    public int subOrderAmount;

    /**
     * 可支付的支付方式集合
     */
    public ArrayList<PayMethodInfo> payInfo;

    /**
     * 订单列表集合
     */
    public ArrayList<PayOrderInfo> orderInfos;

    /**
     * 是否实名认证完成
     */
    public int isRealNameCheck;

    /**
     * 几点停止订单支付
     */
    public int shutDownPayTime;

    /**
     * 单位为秒 截止 距离支付结束时间剩余时长
     */
    public long shutDownPayTimeSec;

    /**
     * 订单支付到期时间
     */
    public String payExpireTime;

    /**
     * 订单是否已经支付过了 0：未支付过，1：已经支付过
     */
    public int isPaid;



    /**
     * 倒计时结束时间（elapsedRealtime），首次生成列表时确定
     */
    public long endCountDownTime;
}
