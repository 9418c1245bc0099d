/*
 * Holds a rebate bill payload made of a title, a RebateGeneral summary and a RebateDetail.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.RebateDetail;
import com.mia.wholesale.model.RebateGeneral;

public class RebateBillDTO  extends BaseDTO {
    public class Content {
        public String title;
        public RebateGeneral general;
        public RebateDetail detail;
    }

    public Content data;
}
