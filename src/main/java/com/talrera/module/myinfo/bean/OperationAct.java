package com.talrera.module.myinfo.bean;

import java.io.Serializable;

/**
 * Invitation activity switch: on > 0 when it is to be shown.
 */
public class OperationAct implements Serializable {

    private int on;

    public int getOn() {
        return on;
    }
}
