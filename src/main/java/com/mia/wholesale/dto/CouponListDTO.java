/*
 * Reply whose data.couponList holds the CouponInfo entries of a coupon list.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.CouponInfo;

import java.util.ArrayList;

public class CouponListDTO extends BaseDTO {
    public class Content {
        public ArrayList<CouponInfo> couponList;
    }

    public Content data;
}
