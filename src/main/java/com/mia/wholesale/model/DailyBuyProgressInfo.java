/*
 * Sales progress for a daily-deal product: a percentage and its display text.
 */
package com.mia.wholesale.model;

public class DailyBuyProgressInfo extends MYData {
    public int sale_percent;
    public String progress_text;
}
