/*
 * Extends BaseDTO with a single RebateOrderDetailData payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.RebateOrderDetailData;

public class RebateOrderDetailDTO extends BaseDTO {
    public RebateOrderDetailData data;
}
