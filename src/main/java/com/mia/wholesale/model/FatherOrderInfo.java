package com.mia.wholesale.model;

import java.util.ArrayList;

public class FatherOrderInfo extends MYData {
    public String orderTime; //下单时间
    public String payTime; //付款时间
    public int isSplit; //是否已拆分
    public int orderItemCount; //订单总商品数量
    public int isPaid; //是否已支付
    public double payAllPrice; //父单总应付
    public int showLevel; //显示层级
    public String superiorCode;

    /**
     * A long count; zero is also the value when the field is absent.
     */
    public long shutDownPayTime; //关闭订单支付-剩余支付时间

    public int showCancel; //是否显示取消订单按钮
    public int showModify; //是否显示修改按钮
    public int showOrderAgain; //是否是再来一单
    public int showPay; //是否显示支付

    public ArrayList<OrderButtonInfo> showButtonInfos; //订单显示按钮状态 下单 再来一单 确认收货等

    public ArrayList<ChildOrderInfo> orderLists; //子单列表


    /**
     * showLevel defaults to 0, so the father-order buttons show unless the data sets another
     * level.
     */
    public boolean isShowFatherOrderButton(){
        return showLevel == 0;
    }

}
