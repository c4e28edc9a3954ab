package com.ju.lib.datacommunication.network.http.core;

/**
 * A request that got no answer.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
