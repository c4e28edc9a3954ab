package com.talrera.module.base;

/**
 * Result of a request: the parsed body (null on failure) and a status code.
 */
public interface BaseCallBack<T> {

    void onResult(T result, int code);
}
