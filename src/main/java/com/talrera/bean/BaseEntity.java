package com.talrera.bean;

/**
 * Answer envelope {code, msg, data}; Tcallback checks that a body is one of these.
 */
public class BaseEntity<T> extends BaseBean {

    public T data;

    public T getData() {
        return data;
    }
}
