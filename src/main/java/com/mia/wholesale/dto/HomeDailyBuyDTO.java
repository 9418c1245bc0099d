/*
 * Reply whose data is a HomeDailyBuyInfo model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.HomeDailyBuyInfo;

public class HomeDailyBuyDTO extends BaseDTO {
    public HomeDailyBuyInfo data;
}
