/*
 * Reply whose data.content holds the coupon instruction text as one string.
 */
package com.mia.wholesale.dto;

public class CouponInstructionDTO extends BaseDTO {
    public class Content {
        public String content;
    }

    public Content data;
}
