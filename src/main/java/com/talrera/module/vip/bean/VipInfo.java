/*
 * Carries the VIP levels on sale as serializable data. VipInfo lists VipItem entries, and each
 * entry lists the PowersBean benefits it grants. Some fields are public and read directly, while
 * the rest are reachable only through getters. Nothing here parses, computes or checks values.
 */
package com.talrera.module.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP levels on sale.
 */
public class VipInfo implements Serializable {

    /**
     * Public and null when unset, so readers must check for null before iterating.
     */
    public List<VipItem> vipItems;

    /**
     * A VIP level: prices in yuan, expire_time its length in seconds, expire_date the user's
     * current expiry (server seconds, 0 when not a member), powers its benefits.
     */
    public static class VipItem implements Serializable {
        public int level;
        /**
         * A long in seconds, so comparing it with a millisecond clock needs a factor of 1000
         * first.
         */
        public long expire_date;
        public String font_color;
        public String is_cal;
        private String vip_id;
        private String describe;
        private String icon;
        /**
         * Both prices are strings, so arithmetic needs parsing first, and a malformed value fails
         * at parse time rather than here.
         */
        private String now_price;
        private String original_price;
        private double discount;
        /**
         * Held as a long in seconds. Multiplying by 1000 for milliseconds stays in range, for
         * example 2592000 becomes 2592000000, which would overflow an int.
         */
        private long expire_time;
        private List<PowersBean> powers;

        public String getVip_id() {
            return vip_id;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIcon() {
            return icon;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public double getDiscount() {
            return discount;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public List<PowersBean> getPowers() {
            return powers;
        }

        /** A benefit, worth rmb yuan. */
        public static class PowersBean implements Serializable {
            /**
             * A float, so amounts such as 0.1 are only approximate, and sums may need rounding
             * before display.
             */
            public float rmb;
            private String id;
            private String name;
            private String icon;
            private String describe;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescribe() {
                return describe;
            }
        }
    }
}
