/*
 * Concrete builder that fixes T to itself, so every chained call returns a SimpleRequestBuilder;
 * execute delegates unchanged to the base.
 */
package com.ju.lib.datacommunication.network.http.request;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpResponse;

public final class SimpleRequestBuilder extends HeaderRequestBuilder<SimpleRequestBuilder> {

    public SimpleRequestBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    SimpleRequestBuilder self() {
        // Returns this same instance through asSelf, which is what keeps chaining typed.
        return asSelf();
    }

    SimpleRequestBuilder asSelf() {
        return this;
    }

    @Override
    public HttpResponse execute() throws HttpException {
        return super.execute();
    }
}
