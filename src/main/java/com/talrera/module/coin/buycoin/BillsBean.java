package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the coin history; more is true while further pages exist.
 */
public class BillsBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean more;
        private List<History> history;

        public boolean isMore() {
            return more;
        }

        public List<History> getHistory() {
            return history;
        }

        /** One entry: text, coins, time in server seconds. */
        public static class History implements Serializable {
            private String desc;
            private String number;
            private String time;

            public String getDesc() {
                return desc;
            }

            public String getNumber() {
                return number;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
