/*
 * A discount group: its products, total discounted quantity, name, status, description, remaining
 * time and start time.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class JuInfo extends MYData {

    public ArrayList<JuProductInfo> items;

    public int quantity; // 总共折扣多少件
    public String name;
    public int status;
    public String describe;
    public long remaining_time;
    public long startTime;

}
