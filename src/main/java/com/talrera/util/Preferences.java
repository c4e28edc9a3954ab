package com.talrera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether this device has been activated with the server. init must run before the other calls.
 */
public class Preferences {
    private static final String KEY_ACTIVE = "active";
    private static SharedPreferences sp;

    public static void init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        }
    }

    /** True once the activation has been accepted by the server. */
    public static boolean enableActive() {
        return sp.getBoolean(KEY_ACTIVE, false);
    }

    public static void saveActive(boolean active) {
        sp.edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
