package com.talrera.bean;

/**
 * Posted on the EventBus with a session error code (302, 304, 300).
 */
public class ErrorCode {

    private int code;
    /** Server message, shown for code 300. */
    public String msg;

    public ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
