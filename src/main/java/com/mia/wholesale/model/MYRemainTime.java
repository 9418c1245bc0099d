package com.mia.wholesale.model;

/**
 * Remaining time split into day, hour, minute, second and millisecond (see RemainTimeUtil).
 */
public class MYRemainTime {
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    public MYRemainTime(int day, int hour, int minute, int second, int millisecond) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
    }
}
