/*
 * Reply whose data.year_list holds the rebate bill history as YearBillInfo entries.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.YearBillInfo;

import java.util.ArrayList;

public class HistoryRebateBillDTO extends BaseDTO {
    public class Content {
        public ArrayList<YearBillInfo> year_list;
    }

    public Content data;
}
