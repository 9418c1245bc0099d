/*
 * An order action button with label, highlight flag, clickable state and a type matching the
 * constants 1 to 6. isPay is true only for type 2, and isHighLight is true only for highlight 1.
 */
package com.mia.wholesale.model;

public class OrderButtonInfo extends MYData {
    public static final int CANCEL = 1;
    public static final int PAY = 2;
    public static final int ONE_MORE = 3;
    public static final int CONFIRM_RECEIVE = 4;
    public static final int LOGISTICS = 5;
    public static final int CUSTOM = 6;

    public String name;
    public int highlight; //是否高亮
    public int type;
    public boolean clickable = true;

    public boolean isHighLight() {
        return highlight == 1;
    }

    public boolean isPay() {
        return type == PAY;
    }
}
