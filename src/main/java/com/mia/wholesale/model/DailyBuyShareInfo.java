/*
 * QR code string and bottom caption text for a daily-deal share.
 */
package com.mia.wholesale.model;

public class DailyBuyShareInfo extends MYData {

    public String qr_code;
    public String botom_words;
}
