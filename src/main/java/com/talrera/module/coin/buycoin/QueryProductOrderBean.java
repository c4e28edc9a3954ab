package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

/**
 * State of a product order: after a VIP order the VIP level and expiry (server seconds), after a
 * coin order the balance; type is the goods type, set by the app.
 */
public class QueryProductOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int vipLevel;
        public int nowLevel;
        public String type;
        /** Coin balance after a coin order. */
        public String amount;
        private long expiryTime;

        public long getExpiryTime() {
            return expiryTime;
        }
    }
}
