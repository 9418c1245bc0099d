/*
 * Rebate summary: description, total amount, level label and status text.
 */
package com.mia.wholesale.model;

public class RebateGeneral extends MYData {
    public String description;
    public float rebate_total; // 返点总额
    public String level_label; // 返点User等级
    public String rebate_status; // 返点当前状态
}
