package com.talrera.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time texts for the screens. Server times may be seconds or milliseconds; both are accepted.
 */
public class TransitionTime {
    private final long now;

    public TransitionTime(long nowMillis) {
        now = nowMillis;
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    /** How long before now time was: "刚刚", "5分钟前", "3小时前", "2天前". */
    public String twoDateDistanceOfDay(long time) {
        long minutes = (now - toMillis(time)) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return minutes / (24 * 60) + "天前";
    }

    /** The day of millis in the device's date format; used as a once-a-day key. */
    public static String formartTime(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String formartAppealTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(toMillis(time)));
    }

    /** Now in seconds. */
    public static long getSystemTimes() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Whether something last shown at lastTime (seconds, as a string) is due again. frequency is
     * the number of calendar days between showings, where "0", empty or unreadable means every
     * time; at least minSeconds must also have passed. Never shown before means due.
     */
    public static boolean needShowAct(String lastTime, String frequency, int minSeconds) {
        long last;
        int days;
        try {
            last = Long.parseLong(lastTime);
        } catch (NumberFormatException e) {
            return true;
        }
        try {
            days = Integer.parseInt(frequency);
        } catch (NumberFormatException e) {
            days = 0;
        }
        long nowMillis = System.currentTimeMillis();
        if (nowMillis - toMillis(last) < minSeconds * 1000L) return false;
        return days <= 0 || dayNumber(nowMillis) - dayNumber(toMillis(last)) >= days;
    }

    private static long dayNumber(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return (millis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L);
    }
}
