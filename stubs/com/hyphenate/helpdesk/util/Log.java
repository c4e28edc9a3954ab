// Stand-in for the Hyphenate helpdesk SDK's Log: writes to the Android log.
package com.hyphenate.helpdesk.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
