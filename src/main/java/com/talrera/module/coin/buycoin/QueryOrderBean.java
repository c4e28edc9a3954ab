package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

/**
 * State of a coin order: the balance after it, and for a hold-machine order whether the hold is
 * in effect and its seconds left.
 */
public class QueryOrderBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String amount;
        public boolean effect;
        public int leftTime;

        public String getAmount() {
            return amount;
        }
    }
}
