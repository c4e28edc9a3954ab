/*
 * Wraps OkHttp headers so that a null source becomes an empty set; get then returns null for any
 * name instead of failing.
 */
package com.talrera.lib.http;

import okhttp3.Headers;

/**
 * The headers of an answer.
 */
public class TalreraHeaders {

    private final Headers headers;

    public TalreraHeaders(Headers headers) {
        this.headers = headers == null ? new Headers.Builder().build() : headers;
    }

    public String get(String name) {
        return headers.get(name);
    }
}
