package com.talrera.bean;

import java.io.Serializable;

/**
 * The user's catch title shown on the share posters.
 */
public class RecordTitle implements Serializable {

    private String recordTitle;
    private String dollNumber;

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getDollNumber() {
        return dollNumber;
    }
}
