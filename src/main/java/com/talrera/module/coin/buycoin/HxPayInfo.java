/*
 * Serializable holder for a payment's goods, with count, price and all other values kept as public
 * strings.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;

public class HxPayInfo implements Serializable{

    public String goodsCount;
    public String tradeNum;
    public String goodsPrice;
    public String notifyUrl;
    public String goodsName;
    public String goodsDesc;
}
