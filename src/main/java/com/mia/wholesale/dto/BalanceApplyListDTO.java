/*
 * Reply whose data is a BalanceApplyListData model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.balance.BalanceApplyListData;

public class BalanceApplyListDTO extends BaseDTO {
    public BalanceApplyListData data;
}
