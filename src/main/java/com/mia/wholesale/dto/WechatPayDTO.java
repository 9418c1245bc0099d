/*
 * Extends BaseDTO with a single WechatPayInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.pay.WechatPayInfo;

public class WechatPayDTO extends BaseDTO {

    public WechatPayInfo data;

}
