/*
 * Extends BaseDTO with a single RebateOrderListData payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.RebateOrderListData;

public class RebateOrderListDTO extends BaseDTO {
    public RebateOrderListData data;
}
