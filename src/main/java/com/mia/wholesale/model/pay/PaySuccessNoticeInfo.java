/*
 * One notice shown after payment, with a url, title, content and integer type.
 */
package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * @Description 支付成功公告Model
 */
public class PaySuccessNoticeInfo extends MYData {
    public String url;
    public String title;
    public String content;
    public int type;
}
