/*
 * Serializable response body for the share-success request: a status code, a message and a nested
 * `Data` holding four string fields.
 */
package com.talrera.module.inviteqrcode;

import java.io.Serializable;

public class ShareSuccessBean implements Serializable {

    public int code;
    public Data data;
    public String msg;

    public static class Data implements Serializable {

        public String finishCount;
        public String leftcount;
        public String purpose;
        public String reach;
    }
}
