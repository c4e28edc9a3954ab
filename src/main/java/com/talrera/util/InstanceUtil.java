package com.talrera.util;

import java.lang.reflect.ParameterizedType;

public class InstanceUtil {

    /**
     * A new instance of the i-th type argument of o's direct superclass, e.g. P for
     * LoginActivity extends BaseActivity&lt;M, P&gt; and i = 1. Null when that is no concrete class
     * with a public no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
