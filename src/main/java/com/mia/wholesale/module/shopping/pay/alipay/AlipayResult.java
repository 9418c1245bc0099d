/*
 * Parses the raw string returned by Alipay's PayTask.pay and keeps only its resultStatus value;
 * messages maps the status codes that need a user prompt to their text.
 */
package com.mia.wholesale.module.shopping.pay.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 PayTask.pay 的结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

    /**
     * 需要提示用户的结果码及提示语（9000 成功、6001 取消另行处理）
     */
    public static final Map<String, String> messages = new HashMap<String, String>();

    static {
        messages.put("4000", "订单支付失败");
        messages.put("5000", "重复请求");
        messages.put("6002", "网络连接出错");
        messages.put("6004", "支付结果未知，请查询订单状态");
        messages.put("8000", "正在处理中，请稍后查询订单状态");
    }

    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Each ;-separated part is checked. For "resultStatus={9000}", "={" is at 12 and the last
        // "}" is at 18, so substring(14, 18) gives "9000". Null or empty input, or input with no
        // such part, leaves resultStatus null.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                int start = part.indexOf("={");
                int end = part.lastIndexOf("}");
                if (start >= 0 && end > start) {
                    resultStatus = part.substring(start + 2, end);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
