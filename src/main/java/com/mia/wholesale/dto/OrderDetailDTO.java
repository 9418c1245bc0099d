/*
 * Turns one order's detail payload into an ordered list of MYData rows for display.
 * getOrderDetailDataList calls the builder methods in a fixed sequence: status, receiver,
 * logistics packages, product title, product items, price breakdown and times. Each builder reads
 * the shared Content held in data. Every builder except getOrderDetailDataList dereferences data
 * without a null check, so call them only once data is known to be non-null. getLogisticInfoList
 * also writes the order status and code into the logistic entries themselves, so those entries
 * change in place.
 */
package com.mia.wholesale.dto;

import android.text.TextUtils;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.LogisticInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.OrderButtonInfo;
import com.mia.wholesale.model.OrderDetailAmount;
import com.mia.wholesale.model.OrderDetailProductTitle;
import com.mia.wholesale.model.OrderDetailStatus;
import com.mia.wholesale.model.OrderDetailTime;
import com.mia.wholesale.model.OrderProductInfo;
import com.mia.wholesale.model.PayMode;
import com.mia.wholesale.model.ReceiverInfo;
import com.mia.wholesale.model.WarehouseInfo;

import java.util.ArrayList;
import java.util.Collections;

public class OrderDetailDTO extends BaseDTO {

    /**
     * The order fields read by the builder methods below; the getters copy them into row models.
     */
    public class Content {
        public String orderId;

        public String orderCode;

        public ArrayList<OrderButtonInfo> ShowButtonInfos;

        public String customer_id;

        public PayMode payMode;

        public String showOrderAgain;

        public String dstConsignee;

        public String dstMobile;

        public String dstAddress;

        public String dstTel;

        public String dstProvince;

        public String dstCity;

        public String dstArea;

        public String dstStreet;

        /**
         * This combined address, not the separate dst parts, is what getReceiverInfo shows as the
         * receiver address.
         */
        public String fullAdress;

        public int status;

        public String statusName;

        public String sCode;

        public ArrayList<LogisticInfo> logisticInfos;

        public ArrayList<OrderProductInfo> itemInfos;

        public int isShowReturn;

        public String orderTime;

        public int sumQuantity;

        public String orderStatusTitle;

        public long orderStatusShutDownTime;

        public long confirmReceiveShutDownTime;

        public String orderCancelTime;

        public String orderPayTime;

        public String orderConfirmTime;

        public String orderFinishTime;

        public int isPaid;

        public WarehouseInfo wareHouseInfo;

        public float salePrice;

        public float promotionPrice;

        public float reducePrice;

        public float couponPrice;

        public float freightPrice;

        public float taxPrice;

        public String taxName;

        public float balancePrice;

        public float payPrice;

    }

    /**
     * Returns null when data is null; otherwise the row order is status, receiver, logistics,
     * product title, items, amounts, time.
     */
    public ArrayList<MYData> getOrderDetailDataList() {
        ArrayList<MYData> infos = null;
        if (null != data) {
            infos = new ArrayList<MYData>();
            infos.add(getOrderStatus());
            infos.add(getReceiverInfo());
            // Logistics rows are skipped when the list is null or empty, because
            // getLogisticInfoList iterates it without a check.
            if (null != data.logisticInfos && !data.logisticInfos.isEmpty()) {
                infos.addAll(getLogisticInfoList());
            }
            OrderDetailProductTitle productTitle = getOrderProductTitle();
            infos.add(productTitle);

            // A null itemInfos adds no product rows, but the product title row is still added.
            if (null != data.itemInfos) {
                infos.addAll(data.itemInfos);
            }
            infos.addAll(getOrderAmountList());
            infos.add(getOrderTime());
            // The builders never return null, so this only drops null elements that came in
            // through itemInfos.
            infos.removeAll(Collections.singleton(null));
        }
        return infos;
    }

    /**
     * Requires data and data.logisticInfos to be non-null, and stamps every entry with the order
     * status and code. It returns the same list object it was given, so callers see these changes
     * on data.logisticInfos.
     */
    public ArrayList<LogisticInfo> getLogisticInfoList() {
        for (LogisticInfo ele : data.logisticInfos) {
            ele.status = data.status;
            ele.orderCode = data.orderCode;
        }
        return data.logisticInfos;
    }

    /**
     * Sale, freight and pay rows are always present; promotion, coupon, tax and balance rows
     * appear only when their value is above zero. For example, salePrice 100, couponPrice 10,
     * freightPrice 0 and payPrice 90 give four rows: sale "¥" plus the formatted 100, coupon "-¥"
     * plus the formatted 10, freight with the no-freight text, and pay "¥" plus the formatted 90.
     */
    public ArrayList<OrderDetailAmount> getOrderAmountList() {
        ArrayList<OrderDetailAmount> amounts = new ArrayList<OrderDetailAmount>();
        // Prefix for deduction rows, so they show as negative amounts.
        String price = "-" + "¥";
        OrderDetailAmount amount = new OrderDetailAmount();
        amount.label = StringResources.getString(R.string.order_detail_my_ordersale);
        amount.value = "¥" + NumberFormatUtils.formatNumber(data.salePrice);
        // Only the first row gets topSpace.
        amount.topSpace = true;
        amounts.add(amount);
        if (data.promotionPrice > 0) {
            amount = new OrderDetailAmount();
            amount.label = StringResources.getString(R.string.order_detail_totally_youhui);
            amount.value = price + NumberFormatUtils.formatNumber(data.promotionPrice);
            amounts.add(amount);
        }
        if (data.couponPrice > 0) {
            //优惠券
            amount = new OrderDetailAmount();
            amount.label = StringResources.getString(R.string.order_detail_use_coupon);
            amount.value = price + NumberFormatUtils.formatNumber(data.couponPrice);
            amounts.add(amount);
        }
        amount = new OrderDetailAmount();
        amount.label = StringResources.getString(R.string.order_detail_freight_price);
        // Only an exact zero shows the no-freight text; any other value, negative included, is
        // shown as a ¥ amount.
        if (data.freightPrice == 0) {
            amount.value = StringResources.getString(R.string.order_detail_no_freight_price);
        } else {
            amount.value = "¥" + NumberFormatUtils.formatNumber(data.freightPrice);
        }
        amounts.add(amount);
        if (data.taxPrice > 0) {
            amount = new OrderDetailAmount();
            // An empty or null taxName falls back to the generic tax label.
            amount.label = TextUtils.isEmpty(data.taxName) ? StringResources.getString(R.string.shopping_cart_checkout_tax) : data.taxName;
            amount.value = "¥" + NumberFormatUtils.formatNumber(data.taxPrice);
            amounts.add(amount);
        }
        if (data.balancePrice > 0) {
            amount = new OrderDetailAmount();
            amount.label = StringResources.getString(R.string.order_detail_useredbalances);
            amount.value = price + NumberFormatUtils.formatNumber(data.balancePrice);
            amounts.add(amount);
        }
        amount = new OrderDetailAmount();
        amount.label = StringResources.getString(R.string.order_detail_pay_price);
        amount.value = "¥" + NumberFormatUtils.formatNumber(data.payPrice);
        // Only the final pay row is flagged as the last item.
        amount.isLastItem = true;
        amounts.add(amount);
        return amounts;
    }

    /**
     * Copies the status code, name and title, and uses orderStatusShutDownTime as the countdown
     * value.
     */
    public OrderDetailStatus getOrderStatus() {
        OrderDetailStatus status = new OrderDetailStatus();

        status.status = data.status;
        status.status_name = data.statusName;
        status.statusTitle = data.orderStatusTitle;
        status.statusCountDown = data.orderStatusShutDownTime;

        return status;
    }

    // 收货人信息
    public ReceiverInfo getReceiverInfo() {
        // The tel and mobile numbers are copied separately, so either one may be null.
        ReceiverInfo person = new ReceiverInfo();
        person.consignee = data.dstConsignee;
        person.address = data.fullAdress;
        person.mobile = data.dstMobile;
        person.tel = data.dstTel;

        return person;
    }

    /**
     * delivery_information is set only when wareHouseInfo is present; otherwise it keeps its
     * default.
     */
    public OrderDetailProductTitle getOrderProductTitle() {
        OrderDetailProductTitle title = new OrderDetailProductTitle();
        if (data.wareHouseInfo != null) {
            title.delivery_information = data.wareHouseInfo.name;
        }
        title.orderCode = data.orderCode;
        return title;
    }

    /**
     * payMode and deliverTime stay unset when their sources are null or empty; the other fields
     * are copied as they are, nulls included.
     */
    public MYData getOrderTime() {
        OrderDetailTime time = new OrderDetailTime();

        time.orderNumber = data.orderCode;
        time.CreateOrderTime = data.orderTime;
        time.cancelTime = data.orderCancelTime;
        time.payTime = data.orderPayTime;
        if (data.payMode != null) {
            time.payMode = data.payMode.displayName;
        }
        // The deliver time comes with the first package's logistics.
        if (data.logisticInfos != null && !data.logisticInfos.isEmpty()) {
            time.deliverTime = data.logisticInfos.get(0).deliverTime;
        }
        time.finishTime = data.orderFinishTime;
        return time;
    }

    /**
     * May be null; only getOrderDetailDataList guards against that.
     */
    public Content data;
}
