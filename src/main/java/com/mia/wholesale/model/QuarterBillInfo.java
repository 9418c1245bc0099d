/*
 * One quarter's rebate bill. isCuurent is true only when is_current is exactly 1; 0 or any other
 * value is false.
 */
package com.mia.wholesale.model;

public class QuarterBillInfo extends MYData {

    public int quarter;
    public int year;
    public int is_current;
    public float rebate_total;
    public String title;
    public String description;
    public String level_label;

    //判断是否为当前
    public boolean isCuurent() {
        return is_current == 1;
    }

}
