/*
 * Wraps one private SharedPreferences file, "share_data". put chooses the editor method from the
 * runtime type of value, and get chooses the getter from the runtime type of the default, so a
 * value must be read back with a default of the type it was stored as: put(ctx, "n", 5) then
 * get(ctx, "n", 0) returns the Integer 5. Writes go through apply and are not written to disk
 * before put returns.
 */
package com.talrera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings. put stores by the value's type; get returns the stored value as
 * the type of the default, or the default when the key is missing.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * Every other method reaches the file through this overload, so they all share one file name
     * and mode.
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = get(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, String and Double included, is stored as its toString text, and a
            // null value stores a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply changes the in-memory values at once, so a get right after put already sees the
        // new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = get(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String or null default ends up here.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return get(context).contains(key);
    }
}
