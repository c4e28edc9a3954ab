/*
 * Response of ServerApi.reward; its nested Data holds a single int amount.
 */
package com.talrera.net;

import java.io.Serializable;

/**
 * 奖励
 */
public class Reward implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data implements Serializable{

        public int amount;
    }
}
