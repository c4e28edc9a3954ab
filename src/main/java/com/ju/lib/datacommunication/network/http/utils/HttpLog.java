/*
 * Logs through android.util.Log after joining all message parts into one string.
 */
package com.ju.lib.datacommunication.network.http.utils;

import android.util.Log;

/**
 * Log of the http library: the message parts are joined.
 */
public class HttpLog {

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, join(msgs));
    }

    /**
     * Parts are appended with no separator, and a null part is written as "null"; no parts gives
     * an empty message.
     */
    private static String join(Object... msgs) {
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) text.append(msg);
        return text.toString();
    }
}
