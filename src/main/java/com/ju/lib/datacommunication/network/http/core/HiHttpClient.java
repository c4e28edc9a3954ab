/*
 * Turns a HiRequest into an OkHttp GET, runs it synchronously on one client that keeps the given
 * timeouts, and wraps the reply.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs HiRequests on OkHttp, adding the headers their signature gives.
 */
public class HiHttpClient {

    private final OkHttpClient client;

    public HiHttpClient(long connectTimeoutMs, long readTimeoutMs) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpResponse execute(HiRequest request) throws HttpException {
        Request.Builder builder = new Request.Builder().url(request.url()).get();
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Signature headers are set after the request's own headers, and header() replaces any
        // header of the same name, so the signature wins.
        if (request.signature() != null) {
            for (Map.Entry<String, String> header : request.signature().sign(request).entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try {
            // A non-2xx status still returns a response; only I/O failure raises HttpException,
            // carrying the URL.
            return new HttpResponse(client.newCall(builder.build()).execute());
        } catch (IOException e) {
            throw new HttpException("request failed: " + request.url(), e);
        }
    }
}
