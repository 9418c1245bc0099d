/*
 * Help link and a balance display flag; isShow is true only for 1.
 */
package com.mia.wholesale.model;

public class MyServices {

    public String help_url;
    public int is_show_balance; // 0 不展示余额,1 展示

    public boolean isShow() {
        return is_show_balance == 1;
    }
}
