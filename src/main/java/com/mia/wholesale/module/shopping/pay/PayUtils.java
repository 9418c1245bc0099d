/*
 * Static helpers for the pay screen: pick the recommended pay method, build the unsigned Alipay
 * order string, and flatten a PayInfo into adapter rows. buildPayItems also writes the countdown
 * deadline onto the PayInfo on its first call. Later rebuilds, such as toggling more orders,
 * therefore keep the same deadline.
 */
package com.mia.wholesale.module.shopping.pay;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mia.wholesale.R;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.pay.CountDownInfo;
import com.mia.wholesale.model.pay.PayInfo;
import com.mia.wholesale.model.pay.PayMethodInfo;
import com.mia.wholesale.model.pay.PayMoreBtnInfo;
import com.mia.wholesale.model.pay.PayOrderInfo;
import com.mia.wholesale.wxapi.WXShareUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PayUtils {
    public static PayMethodInfo findRecommendedPayMethod(PayInfo request) {
        // Returns the first method in list order with payRecommend == 1 that can be selected, or
        // null when there is none or the list is null or empty.
        if (request.payInfo != null && !request.payInfo.isEmpty()) {
            for (PayMethodInfo info : request.payInfo) {
                if (info.payRecommend == 1 && info.canSelect()) {
                    return info;
                }
            }
        }
        return null;
    }

    private static String getAlipaySubject() {
        return AppContext.getApplication().getResources().getString(R.string.shopping_ali_pay_params_subject);
    }

    public static String buildAlipayParams(String superOrderCode, PayInfo payInfo) {
        // Every value is wrapped in double quotes and joined with &. Only the two URL values are
        // URL-encoded. PayActivity sends this string for signing and then appends the sign and
        // sign_type parameters.
        StringBuilder buffer = new StringBuilder();
        buffer.append("partner=\"");
        buffer.append("YOUR_ALIPAY_PARTNER_ID");
        buffer.append("\"&out_trade_no=\"");
        buffer.append(superOrderCode);
        buffer.append("\"&subject=\"");
        buffer.append(getAlipaySubject());
        buffer.append("\"&body=\"");
        buffer.append(getAlipaySubject());
        buffer.append("\"&total_fee=\"");
        buffer.append(payInfo.totalPayPrice);
        buffer.append("\"&notify_url=\"");
        buffer.append(URLEncoder.encode("https://pay.shop.example/third/alipay_xh/notify_url.php"));
        buffer.append("\"&service=\"mobile.securitypay.pay");
        buffer.append("\"&_input_charset=\"UTF-8");
        buffer.append("\"&return_url=\"");
        buffer.append(URLEncoder.encode("http://m.alipay.com"));
        buffer.append("\"&payment_type=\"1");
        buffer.append("\"&seller_id=\"");
        buffer.append("seller@shop.example");
        // The server's expire time is used when present; otherwise the value is "2h".
        if (!TextUtils.isEmpty(payInfo.payExpireTime)) {
            buffer.append("\"&it_b_pay=\"");
            buffer.append(payInfo.payExpireTime);
        } else {
            buffer.append("\"&it_b_pay=\"");
            buffer.append("2h");
        }
        buffer.append("\"&rn_check=\"");
        // isRealNameCheck of 1 gives "T" and any other value gives "F".
        buffer.append((payInfo.isRealNameCheck == 1) ? "T" : "F");
        buffer.append("\"");
        return new String(buffer);
    }

    public static ArrayList<MYData> buildPayItems(PayInfo info, PayMethodInfo payMethod, int moreStatus) {
        if (info == null) {
            return null;
        }
        ArrayList<MYData> items = new ArrayList<>();
        CountDownInfo countDown = new CountDownInfo();
        countDown.price = info.totalPayPrice;
        // the end time is fixed on the first build, so rebuilding the list does not restart it
        if (info.endCountDownTime == 0) {
            // 1000L keeps the product in long. For example, shutDownPayTimeSec 1800 with
            // elapsedRealtime 5,000,000 gives an end of 6,800,000.
            info.endCountDownTime = SystemClock.elapsedRealtime() + info.shutDownPayTimeSec * 1000L;
        }
        countDown.endCountDownTime = info.endCountDownTime;
        items.add(countDown);
        if (info.orderInfos != null && !info.orderInfos.isEmpty()) {
            for (int i = 0; i < info.orderInfos.size(); i++) {
                // collapsed (moreStatus 0) shows only the first two orders
                if (i <= 1 || moreStatus != 0) {
                    items.add((PayOrderInfo) info.orderInfos.get(i));
                }
            }
            // The more button appears only with more than two orders. With 5 orders, collapsed
            // shows 2 orders plus "查看更多", and expanded shows all 5 plus "收起".
            if (info.orderInfos.size() > 2) {
                PayMoreBtnInfo moreBtnInfo = new PayMoreBtnInfo();
                moreBtnInfo.msg = moreStatus == 1 ? "收起" : "查看更多";
                moreBtnInfo.status = moreStatus;
                items.add(moreBtnInfo);
            }
        }
        if (info.payInfo != null && !info.payInfo.isEmpty()) {
            for (int i = 0; i < info.payInfo.size(); i++) {
                PayMethodInfo innerItem = info.payInfo.get(i);
                // The first and last flags follow position in the full payInfo list, which
                // includes a WeChat entry that may be left out below.
                if (i == 0) {
                    innerItem.isFirstOne = true;
                }
                if (i == info.payInfo.size() - 1) {
                    innerItem.isLastOne = true;
                }
                // WeChat is listed only when it is available. An item is checked only when its
                // payType equals the selected method's.
                if (innerItem.payType == 1) {
                    if (WXShareUtils.isWeixinAvailable()) {
                        innerItem.ischeck = payMethod != null && innerItem.payType == payMethod.payType;
                        items.add(innerItem);
                    }
                } else {
                    innerItem.ischeck = payMethod != null && innerItem.payType == payMethod.payType;
                    items.add(innerItem);
                }
            }
        }
        return items;
    }
}
