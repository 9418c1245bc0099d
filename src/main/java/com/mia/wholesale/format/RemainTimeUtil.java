/*
 * Turns a date-time string from one pattern into another, and splits a millisecond duration into
 * days, hours, minutes, seconds and milliseconds in an MYRemainTime. toRemainTimeWithHours reuses
 * that split and can fold the days into the hour count.
 */
package com.mia.wholesale.format;

import com.mia.wholesale.model.MYRemainTime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemainTimeUtil {

    /**
     * Parses with the fixed "yyyy-MM-dd HH:mm:ss" pattern and formats with the caller's pattern. A
     * null, unparsable input or an invalid pattern returns the input unchanged.
     */
    public static String reformatDateTime(String formatter, String dateTimeStr) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(dateTimeStr);
            SimpleDateFormat formatDate = new SimpleDateFormat(formatter);
            dateTimeStr = formatDate.format(date);
        } catch (Exception ex) {

        }
        return dateTimeStr;
    }
    /* splits milliseconds into 'day:hour:minutes:seconds' plus milliseconds,
    * '1500 ms' gives 0:0:0:1.
    * */
    public static MYRemainTime toRemainTime(long remainTime) {
        // Example: 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second, 1 ms. A negative input
        // gives negative or zero fields, since Java division and % keep the sign.
        int day = (int) (remainTime / (1000 * 60 * 60 * 24));
        remainTime = remainTime % (1000 * 60 * 60 * 24);
        int hour = (int) (remainTime / (1000 * 60 * 60));
        remainTime = remainTime % (1000 * 60 * 60);
        int minute = (int) (remainTime / (1000 * 60));
        remainTime = remainTime % (1000 * 60);
        int second = (int) (remainTime / 1000);
        int millisecond = (int) (remainTime % 1000);
        return new MYRemainTime(day, hour, minute, second, millisecond);
    }

    public static MYRemainTime toRemainTimeWithHours(long remainTime, boolean containHours) {
        MYRemainTime remainTimeObj = toRemainTime(remainTime);
        if (true == containHours) {
            // Example: 2 days 3 hours becomes hour 51, day 0; with containHours false the split is
            // returned as is.
            remainTimeObj.hour += remainTimeObj.day * 24;
            remainTimeObj.day = 0;
        }
        return remainTimeObj;
    }
}
