/*
 * Reply whose data is a BalancePaymentListData model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.balance.BalancePaymentListData;

public class BalancePaymentListDTO extends BaseDTO {
    public BalancePaymentListData data;
}
