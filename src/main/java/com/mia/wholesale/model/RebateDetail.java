/*
 * A description with its rebate list. Unlike its neighbours, this class does not extend MYData.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class RebateDetail {
    public String description;
    public ArrayList<RebateInfo> list;
}
