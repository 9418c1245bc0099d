/*
 * Reply with three order counts: totalNopay, totalDeliver and totalToReceive.
 */
package com.mia.wholesale.dto;

public class CountOrdersAmountDTO extends BaseDTO {
    public class Content {
        public int totalNopay;
        public int totalDeliver;
        public int totalToReceive;
    }

    public Content data;
}
