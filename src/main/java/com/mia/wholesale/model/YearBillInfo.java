/*
 * One year's bills, holding a QuarterBillInfo entry for each listed quarter.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class YearBillInfo extends MYData {

    public String year;    // 年
    public ArrayList<QuarterBillInfo> quarter_list;   // 季列表对象
}
