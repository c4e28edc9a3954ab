package com.talrera.module.coin.buycoin;

import java.io.Serializable;
import java.util.List;

/**
 * One page of "paid for me" records: who paid, how many coins, when (server seconds).
 */
public class PayAgentRecordBean implements Serializable {

    private List<Data> record;

    public List<Data> getRecord() {
        return record;
    }

    public static class Data implements Serializable {
        private String avatar;
        private String nick;
        private String coin;
        private long date;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getCoin() {
            return coin;
        }

        public long getDate() {
            return date;
        }
    }
}
