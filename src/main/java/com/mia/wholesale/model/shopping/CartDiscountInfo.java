package com.mia.wholesale.model.shopping;

/**
 * Unlike the other cart models, this class does not extend MYData.
 */
public class CartDiscountInfo {
    public String discount_id;//	string	优惠ID
    public String name;//	string	优惠名
    public String describe;//	string	描述
    public String label_name;//	string	标签名
    public int remaining_time; //	int	剩余时间，单位秒
    public long startTime;//记录开始计时的时间
}
