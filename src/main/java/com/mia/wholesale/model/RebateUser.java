package com.mia.wholesale.model;

/**
 * A user entry for rebate listings, with name, logo, level label and order amount.
 */
public class RebateUser extends MYData {
    public String user_id;
    public String user_name;
    public String logo;
    public String level_label;
    public float order_amount;
}
