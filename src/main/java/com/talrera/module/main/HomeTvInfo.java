/*
 * Serializable holder of two public int counts, with no behavior.
 */
package com.talrera.module.main;

import java.io.Serializable;

public class HomeTvInfo implements Serializable{
    public int dollCount;
    public int orderCount;
}
