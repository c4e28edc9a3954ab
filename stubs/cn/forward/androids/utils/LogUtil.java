// Stand-in for the "androids" utility library's (cn.forward.androids) LogUtil.
package cn.forward.androids.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
