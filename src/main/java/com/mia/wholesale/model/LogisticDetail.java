package com.mia.wholesale.model;

/**
 * One tracking step: time, remark, courier and phone, plus isFirst and isBottom flags for its
 * place in the list.
 */
public class LogisticDetail extends MYData {
    public String opTime;
    public String remark;
    public String courier;
    public String courierTel;

    public boolean isBottom;
    public boolean isFirst;
}
