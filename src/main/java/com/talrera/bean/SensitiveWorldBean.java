package com.talrera.bean;

/**
 * Sensitive word list; data is the comma-separated words cached under "save_sensitive_world".
 */
public class SensitiveWorldBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
