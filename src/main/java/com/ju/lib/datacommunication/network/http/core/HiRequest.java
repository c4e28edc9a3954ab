/*
 * Immutable GET request made through HiRequestBuilder: build copies the builder's url, headers and
 * signature. HiHttpClient reads them and asks the signature, if any, for extra headers.
 */
package com.ju.lib.datacommunication.network.http.core;

import com.ju.lib.datacommunication.network.http.core.signature.Signature;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET request: url, headers, and the signature that signs it.
 */
public class HiRequest {

    private final String url;
    private final Map<String, String> headers;
    private final Signature signature;

    private HiRequest(HiRequestBuilder builder) {
        this.url = builder.url;
        // A copy wrapped read-only, so later changes to the builder do not reach a built request.
        this.headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        this.signature = builder.signature;
    }

    public String url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Signature signature() {
        return signature;
    }

    public static class HiRequestBuilder {
        private String url;
        private final Map<String, String> headers = new HashMap<>();
        private Signature signature;

        public HiRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HiRequestBuilder url(String url, Map<String, String> headers) {
            this.url = url;
            // Merges into the existing headers: repeated calls accumulate, a repeated name takes
            // the last value, and a null map throws.
            this.headers.putAll(headers);
            return this;
        }

        /**
         * Does nothing: every request is sent as GET.
         */
        public HiRequestBuilder get() {
            return this;
        }

        /**
         * Left null, the request is sent unsigned.
         */
        public HiRequestBuilder signature(Signature signature) {
            this.signature = signature;
            return this;
        }

        public HiRequest build() {
            return new HiRequest(this);
        }
    }
}
