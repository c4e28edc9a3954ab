package com.talrera.lib.http;

/**
 * Events of one request, delivered on the main thread in the order start, succeed or failed, finish.
 */
public interface OnTalreraResponseListener<T> {

    void onStart();

    void onSucceed(TalreraResponse<T> response);

    /** responseCode is the HTTP status, or -1 when no answer came. */
    void onFailed(Exception e, int responseCode);

    void onFinish();
}
