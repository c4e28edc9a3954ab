package com.talrera.util;

/**
 * Short names for the DateUtils formats; times are epoch milliseconds.
 */
public class DateUtil {

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return DateUtils.getFormatTime(millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return DateUtils.getFormatTime2(millis);
    }
}
