/*
 * Describes one payment option, turning its integer flags into booleans through canSelect,
 * isBalance and isRecommend.
 */
package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * 支付方式Model
 */
public class PayMethodInfo extends MYData {

    /**
     * 对应支付方式
     */
    public int payType;

    /**
     * 是否能够选择
     */
    public int canSelect;

    /**
     * 标签
     */
    public String payDesc;

    /**
     * 标签颜色
     */
    public int payColor;

    /**
     * 可支付金额
     */
    public String amount;

    /**
     * 是否被勾选上
     */
    public boolean ischeck;

    /**
     * 是否为推荐支付方式
     */
    public int payRecommend;

    public boolean isFirstOne;

    public boolean isLastOne;

    // 判断是否能够选择
    public boolean canSelect() {
        // Only the value 1 makes the option selectable; any other value, including an unset 0,
        // gives false.
        return canSelect == 1;
    }

    /**
     * 是否为余额支付
     */
    public boolean isBalance() {
        // Tests payType against the single code 4; every other code returns false.
        return payType == 4;
    }

    /**
     * Same rule as canSelect: true only when payRecommend is 1.
     */
    public boolean isRecommend() {
        return payRecommend == 1;
    }


}
