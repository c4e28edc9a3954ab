/*
 * Flat getGameResult reply whose data field is read as a plain int.
 */
package com.talrera.net;

import java.io.Serializable;

public class GetGameResult implements Serializable {

    public int code;
    public String msg;
    public int data;


}
