/*
 * Writes log lines under the fixed tag "pay", prefixed with the caller's TAG and "==>". info
 * always logs, while debug and error log only when Log.isLoggable allows that level for "pay".
 */
package com.zalmevik.hitvgame.sdk.service;

import android.util.Log;

public class PayLog {

    public static void debug(String TAG, String message) {
        if (Log.isLoggable("pay", Log.DEBUG)) {
            Log.d("pay", TAG + "==>" + message);
        }
    }

    public static void info(String TAG, String message) {
        Log.i("pay", TAG + "==>" + message);
    }

    public static void error(String TAG, String message) {
        if (Log.isLoggable("pay", Log.ERROR)) {
            Log.e("pay", TAG + "==>" + message);
        }
    }

}
