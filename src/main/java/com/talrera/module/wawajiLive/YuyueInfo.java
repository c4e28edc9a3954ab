package com.talrera.module.wawajiLive;

import java.io.Serializable;

/**
 * The user's place in a room's queue.
 */
public class YuyueInfo implements Serializable {

    private String rank;

    public String getRank() {
        return rank;
    }
}
