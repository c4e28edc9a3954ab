/*
 * Serializable holder for two string fields, next and count.
 */
package com.talrera.module.wawajiLive;

import java.io.Serializable;

/**
 * @title ：放弃守卫entity
 */

public class GiveUpKeepEntity implements Serializable {

    public String next;
    public String count;
}
