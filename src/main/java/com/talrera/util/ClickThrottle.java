package com.talrera.util;

public class ClickThrottle {
    private static long lastCallTime = 0; // 上次调用该方法的时间
    private static int defaultInterval = 50; // 默认间隔时间，单位：毫秒

    /**
     * True when no more than interval ms have passed since the previous call. Every call resets the
     * shared static timestamp, including calls that return true.
     */
    public static boolean isWithinInterval(int interval) {
        long currentTime = System.currentTimeMillis();
        boolean inInterval = (currentTime - lastCallTime) <= interval;
        lastCallTime = currentTime;
        return inInterval;
    }
}
