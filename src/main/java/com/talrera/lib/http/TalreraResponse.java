package com.talrera.lib.http;

/**
 * A successful answer: the status, the headers and the body converted to T.
 */
public class TalreraResponse<T> {

    private final int responseCode;
    private final TalreraHeaders headers;
    private final T result;

    public TalreraResponse(int responseCode, TalreraHeaders headers, T result) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
    }

    public T get() {
        return result;
    }

    public int responseCode() {
        return responseCode;
    }

    public TalreraHeaders getHeaders() {
        return headers;
    }
}
