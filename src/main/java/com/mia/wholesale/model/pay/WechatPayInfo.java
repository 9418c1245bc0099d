/*
 * Holds the WeChat Pay fields prepayid, sign, package, noncestr and timestamp as strings.
 */
package com.mia.wholesale.model.pay;

import com.google.gson.annotations.SerializedName;
import com.mia.wholesale.model.MYData;

/**
 * @Description 微信支付信息
 */
public class WechatPayInfo extends MYData {
    public String prepayid;
    public String sign;
    /**
     * package is a Java keyword, so the JSON key maps to packageValue instead.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
}
