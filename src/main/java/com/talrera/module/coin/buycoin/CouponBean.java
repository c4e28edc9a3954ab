package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's recharge coupons. A coupon gives extra coins for a recharge of at least condition
 * cents; id -1 is the app's "no coupon" entry.
 */
public class CouponBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ChargeCouponBean> charge_coupon;

        public List<ChargeCouponBean> getCharge_coupon() {
            return charge_coupon;
        }

        public static class ChargeCouponBean implements Serializable {
            private int id;
            private String name;
            private int condition;
            private int extra;
            /** Price minus condition, in cents; set by the app when sorting. */
            private int differencePrice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCondition() {
                return condition;
            }

            public int getExtra() {
                return extra;
            }

            public int getDifferencePrice() {
                return differencePrice;
            }

            public void setDifferencePrice(int differencePrice) {
                this.differencePrice = differencePrice;
            }
        }
    }
}
