/*
 * Response wrapper whose data field carries the payment-success details.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.pay.PaySuccessInfo;

public class PaySuccessDTO extends BaseDTO {
	public PaySuccessInfo data;
}
