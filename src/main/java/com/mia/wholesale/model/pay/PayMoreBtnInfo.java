/*
 * Holds a msg string and an integer status.
 */
package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

public class PayMoreBtnInfo extends MYData {
    public String msg;
    public int status;
}
