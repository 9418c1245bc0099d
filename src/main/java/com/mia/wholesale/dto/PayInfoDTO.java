/*
 * Extends BaseDTO with a single PayInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.pay.PayInfo;

public class PayInfoDTO extends BaseDTO {

    public PayInfo data;

}
