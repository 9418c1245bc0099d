package com.mia.wholesale.model;

import java.util.ArrayList;

/**
 * status and statusName are fields of their own, separate from the inherited orderStatus. The
 * show* flags and showButtonInfos both carry button state.
 */
public class ChildOrderInfo extends BaseChildOrderInfo {
    public int orderItemCount; //子单商品总数量
    public int isPaid; //是否已支付
    public String orderTime; //下单时间
    public String finishTime; //订单完成时间
    public double shipPrice; //子单邮费
    public double payPrice; //子单应付
    public String statusName; //状态显示名字
    public int status; //状态
    public ArrayList<OrderProductInfo> itemInfos; //子单商品列表
    public int wdgjStatus;
    public int showConfirm; //是否显示确认收货按钮
    public int showCancel; //是否显示取消订单按钮
    public int showModify; //是否显示修改按钮
    public int showLogistics; //是否显示查看物流按钮
    public ArrayList<OrderButtonInfo> showButtonInfos; //订单显示按钮状态 下单 再来一单 确认收货等
}
