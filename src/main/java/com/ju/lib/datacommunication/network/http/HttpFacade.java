/*
 * Holds one shared HiHttpClient behind a class-wide singleton and hands out request builders bound
 * to it. init builds the instance from a Builder's timeouts. getInstance creates one with the
 * default 10 s timeouts if init has not run. Both are synchronized on the class.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.request.SimpleRequestBuilder;

import java.io.File;
import java.util.Map;

/**
 * Entry of the http library: configured once with init, then makes requests.
 */
public class HttpFacade {

    private static HttpFacade instance;

    private final HiHttpClient client;

    private HttpFacade(Builder builder) {
        client = new HiHttpClient(builder.connectTimeout, builder.readTimeout);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static synchronized void init(Builder builder) {
        // Replaces any earlier instance; references already obtained keep the old client.
        instance = new HttpFacade(builder);
    }

    public static synchronized HttpFacade getInstance() {
        // Lazy default, so calling init after this replaces the default instance rather than
        // configuring it.
        if (instance == null) instance = new HttpFacade(new Builder());
        return instance;
    }

    public SimpleRequestBuilder newRequest() {
        return new SimpleRequestBuilder(client);
    }

    public static class Builder {
        private long connectTimeout = 10000L;
        private long readTimeout = 10000L;

        public Builder connectTimeout(long millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(long millis) {
            this.readTimeout = millis;
            return this;
        }

        /** HTTP DNS is not available here: names always resolve through the system. */
        public Builder httpDns(boolean enable, Map<String, String> params, File cacheDir) {
            return this;
        }
    }
}
