package com.talrera.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** JSON of o; text (such as the comma-separated sensitive words) is kept as it is, without quotes. */
    public static String toJson(Object o) {
        return o instanceof String ? (String) o : GSON.toJson(o);
    }
}
