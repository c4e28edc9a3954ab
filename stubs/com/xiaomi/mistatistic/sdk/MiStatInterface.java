// Stand-in for the Xiaomi statistics SDK: records the page shown and does nothing else.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.provider.Settings;

public class MiStatInterface {

    private static String currentPage;

    public static synchronized void recordPageStart(Context context, String pageName) {
        currentPage = pageName;
    }

    public static synchronized void recordPageEnd() {
        currentPage = null;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
