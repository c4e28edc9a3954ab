/*
 * Serializable holder of three public strings: sign, rmb and orderNo.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;

public class MiPayInfo implements Serializable{

    public String sign, rmb, orderNo;
}
