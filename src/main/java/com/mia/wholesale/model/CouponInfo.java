/*
 * Describes one coupon: code, wording, usage range and time window, minimum spend and face value.
 * ifUsable and isShowSearchLink are int flags, and each boolean reader is true only for 1.
 */
package com.mia.wholesale.model;

public class CouponInfo extends MYData {
    public String couponCode;
    public String couponWords;
    public String useRang;
    public String useStartTime;
    public String useEndTime;
    public String batchCode;

    public int ifUsable;
    public float min_price;
    public float value;
    public int canGroupon;
    public int isShowSearchLink;
    public boolean isShowSearchLink(){return isShowSearchLink == 1;}

    public boolean isUsable() {
        return ifUsable == 1;
    }
}
