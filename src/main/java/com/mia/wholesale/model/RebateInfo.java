package com.mia.wholesale.model;

/**
 * Rebate figures for one brand, with title, intro, child type and amount.
 */
public class RebateInfo extends MYData {

    public String brand_id;
    public String brand_name;
    public float rebate;
    public String rebate_title;
    public String rebate_intro;
    public int show_right_block;
    public int item_child_type;
    public float amount;

    //判断是否显示右边方块
    public boolean isShowRightBlock() {
        // The right block shows only when show_right_block is exactly 1.
        return show_right_block == 1;
    }

}
