package com.mia.wholesale.model;

import java.util.ArrayList;

/**
 * Discount-group block with its list, titles and a show_more flag. Transient fields are skipped by
 * Gson and Java serialization, so they only hold values set in code.
 */
public class HomeModuleJuInfo extends MYData {
    public ArrayList<JuInfo> discount_list;
    public int show_more;
    public String primary_title;
    public String secondary_title;

    public transient boolean isFirst;
    public transient int bgColor;
    public transient JuInfo juInfoCell;
    public transient boolean isShowMore;
}
