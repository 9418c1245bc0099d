/*
 * Holds the serial_number used for a UnionPay payment.
 */
package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * @Description 银联支付信息
 */
public class UnionPayInfo extends MYData {
    public String serial_number;
}
