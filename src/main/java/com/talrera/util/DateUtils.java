/*
 * Formats times as text: minute counts become Chinese day, hour and minute phrases, second counts
 * become padded clock strings, and epoch milliseconds become date strings in the default time
 * zone.
 */
package com.talrera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * The input is taken as minutes, with 1440 to a day. Zero parts are left out: 1500 gives days
     * 1, hours (1500 − 1440) / 60 = 1 and minutes 0, so the result is "1天1小时". With 1450 the hour
     * part is 0, so the output goes straight to "1天10分钟".
     */
    public static String getEndLiveTime(long time) {
        String liveTime = "";
        long days = time / (60 * 24);
        if (days > 0) {
            liveTime = liveTime + days + "天";
            long day_hour = (time - (24 * days * 60)) / 60;
            if (day_hour > 0) {
                liveTime = liveTime + day_hour + "小时";
                long day_hour_minute = time - (24 * days * 60) - (60 * day_hour);
                if (day_hour_minute > 0) {
                    liveTime = liveTime + day_hour_minute + "分钟";
                }
            } else {
                long day_hour_minute = time - (24 * days * 60);
                if (day_hour_minute > 0) {
                    liveTime = liveTime + day_hour_minute + "分钟";
                }
            }
        } else {
            long hour = time / 60;
            if (hour > 0) {
                liveTime = liveTime + hour + "小时";
                long hour_minute = time - (60 * hour);
                if (hour_minute > 0) {
                    liveTime = liveTime + hour_minute + "分钟";
                }
            }else{
                // Only 0 gets the "less than one minute" text. A negative input falls to the else
                // branch and is printed as its value, for example "-5分钟".
                if(time == 0){
                    liveTime = liveTime + "未满1分钟";
                }else{
                    liveTime = liveTime + time + "分钟";
                }

            }
        }
        return liveTime;
    }
    /**
     * 获取直播的时间
     */
    public static String getLiveTime(long time) {
        String liveTime = "";
        // Uses the same day, hour and minute breakdown as getEndLiveTime; only the under-one-hour
        // case differs.
        long days = time / (60 * 24);
        if (days > 0) {
            liveTime = liveTime + days + "天";
            long day_hour = (time - (24 * days * 60)) / 60;
            if (day_hour > 0) {
                liveTime = liveTime + day_hour + "小时";
                long day_hour_minute = time - (24 * days * 60) - (60 * day_hour);
                if (day_hour_minute > 0) {
                    liveTime = liveTime + day_hour_minute + "分钟";
                }
            } else {
                long day_hour_minute = time - (24 * days * 60);
                if (day_hour_minute > 0) {
                    liveTime = liveTime + day_hour_minute + "分钟";
                }
            }
        } else {
            long hour = time / 60;
            if (hour > 0) {
                liveTime = liveTime + hour + "小时";
                long hour_minute = time - (60 * hour);
                if (hour_minute > 0) {
                    liveTime = liveTime + hour_minute + "分钟";
                }
            }else{
                // Zero or negative minutes are shown as one minute, never as zero or less.
                if(time <= 0){
                    liveTime = liveTime + "1分钟";
                }else{
                    liveTime = liveTime + time + "分钟";
                }

            }
        }
        return liveTime;
    }

    /**
     * The input is taken as seconds. Below one hour the result is mm:ss, for example 125 gives
     * "02:05". From one hour up it is hh:mm:ss: 3725 gives minute 62, then hour 1, minute 2,
     * second 3725 − 3600 − 120 = 5, so "01:02:05". Zero or negative input gives "00:00".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // The result is capped once the hour count passes 99, which means from 360000
                // seconds up.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Adds a leading zero only for 0 to 9; negative numbers and numbers from 10 up are returned
     * unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Divides by 3600 and 60, so the input is used as seconds whatever the name says. 3725 gives
     * "1:02:05" with an unpadded hour. Exactly 3600 does not pass the strict check and gives
     * "60:00".
     */
    public static String getPlayTime(long milli) {
        String time;
        if (milli > 3600) {
            time = String.format("%1$d:%2$02d:%3$02d", milli / 3600, milli % 3600 / 60, milli % 60);
        } else {
            time = String.format("%1$02d:%2$02d", milli / 60, milli % 60);
        }
        return time;
    }

    public static String getFormatTime(long time) {
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date d = new Date(time);
        String date = df.format(d);
        return date;
    }

    public static String getFormatTime2(long time) {
        // Same as getFormatTime, with hours and minutes added.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        Date d = new Date(time);
        String date = df.format(d);
        return date;
    }

    /**
     * 获取格式化时间 小时:分钟
     */
    public static String getFormatTime3(long time) {
        // Shows only the hour of the day and the minutes, so dates that differ only by day give
        // the same text.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        Date d = new Date(time);
        String date = df.format(d);
        return date;
    }
}
