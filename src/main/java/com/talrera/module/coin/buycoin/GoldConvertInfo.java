package com.talrera.module.coin.buycoin;

import java.io.Serializable;

/**
 * The user's gold balance, which can be converted into coins.
 */
public class GoldConvertInfo implements Serializable {

    private String gold;

    public String getGold() {
        return gold;
    }
}
