/*
 * Response wrapper with a status code, a message and data that holds a list of PurchaseEntity
 * under occupyItem.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;
import java.util.List;

public class HoldMachine implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public List<PurchaseEntity> occupyItem;
    }
}
