package com.mia.wholesale.model;

import java.util.ArrayList;

/**
 * Shipment tracking for an order: carrier, sheet code, times, status and the list of steps.
 * isFirst is not transient, so Gson reads and writes it like the data fields.
 */
public class LogisticInfo extends MYData {
    public String orderCode;
    public String sheetCode;
    public String opTime;
    public String expressName;
    public String expressTelephone;
    public String deliverTime;
    public String remark;
    public int status;
    public ArrayList<LogisticDetail> logisticDetail;

    public boolean isFirst;
}
