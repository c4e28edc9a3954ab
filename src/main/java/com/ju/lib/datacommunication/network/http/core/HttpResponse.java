/*
 * Thin wrapper over an OkHttp Response; isSuccess holds for status codes 200 to 299.
 */
package com.ju.lib.datacommunication.network.http.core;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to a request.
 */
public class HttpResponse {

    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    /**
     * An OkHttp body can be read only once.
     */
    public ResponseBody body() {
        return response.body();
    }
}
