package com.talrera.bean;

import java.io.Serializable;

/**
 * Common part of every server answer: code 200 means success, msg is the server's message.
 */
public class BaseBean implements Serializable {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
