package com.talrera.module.coupon.bean;

import com.talrera.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's coupons with the unused / used / expired counts.
 */
public class CouponEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int nouse;
        private int used;
        private int expire;
        private List<ListBean> list;

        public int getNouse() {
            return nouse;
        }

        public int getUsed() {
            return used;
        }

        public int getExpire() {
            return expire;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A coupon: type "charge" (extra coins for a recharge of condition cents), "revive"
         * (free plays, total_times / noused_times) or "express"; end in server seconds.
         */
        public static class ListBean implements Serializable {
            private String name;
            private String type;
            private int condition;
            private int extra;
            private long end;
            public String descr;
            public String total_times;
            public String noused_times;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public int getCondition() {
                return condition;
            }

            public int getExtra() {
                return extra;
            }

            public long getEnd() {
                return end;
            }
        }
    }
}
