/*
 * Holds the balance as an int in the nested Data object, so callers go through getData() before
 * getPointcard(); getData() yields null when nothing has set data.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

/**
 * The user's coin (lebi) balance: data.pointcard.
 */
public class MyLeBiBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int pointcard;

        public int getPointcard() {
            return pointcard;
        }
    }
}
