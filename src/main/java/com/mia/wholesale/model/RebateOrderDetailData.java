/*
 * The item list of one rebate order detail. Each item's getRebate formats the rebate amount with a
 * sign for display. RebateOrderItem is non-static and needs an enclosing instance.
 */
package com.mia.wholesale.model;

import com.mia.wholesale.format.NumberFormatUtils;

import java.util.ArrayList;

public class RebateOrderDetailData extends MYData {
    public ArrayList<RebateOrderItem> item_list;


    public class RebateOrderItem {
        public String list_image_url;
        public String title;
        public float rebate;    // 返点金额
        public float price;
        public String item_id;
        public String order_item_status;

        public String getRebate() {
            // Zero and positive values get an explicit "+", so zero displays as "+" before the
            // formatted zero. Negatives keep whatever sign the formatter writes.
            if (rebate >= 0) {
                return "+" + NumberFormatUtils.formatNumber(rebate);
            } else {
                return NumberFormatUtils.formatNumber(rebate);
            }
        }
    }

}
