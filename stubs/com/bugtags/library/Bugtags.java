// Stand-in for the Bugtags crash/feedback SDK: records the user data it is given and does nothing else.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    private static final Map<String, String> userData = new HashMap<>();

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
    }
}
