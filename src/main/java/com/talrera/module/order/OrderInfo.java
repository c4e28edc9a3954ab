/*
 * Carries one page of delivery orders as serializable data. OrderInfo wraps a list of
 * OrderlistBean, and each order wraps a list of OrderDollsBean for the dolls it ships. The classes
 * expose only getters and nothing here computes or checks a value. Unset numeric fields read as 0
 * and unset strings and lists as null.
 */
package com.talrera.module.order;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's delivery orders.
 */
public class OrderInfo implements Serializable {

    /**
     * Null until set, and the getter returns it as is rather than an empty list, so callers must
     * check for null before iterating.
     */
    private List<OrderlistBean> orderlist;

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    /**
     * An order: address, shipping (send_*), sendMoney in coins (-1 free-shipping coupon),
     * original > 0 for a resend, goods_type as in UserDollsEntity.Dolls.
     */
    public static class OrderlistBean implements Serializable {
        private String submitId;
        private String re_submitid;
        private int status;
        /**
         * An unset value reads as 0, which is not above 0, so the order counts as an original
         * order rather than a resend.
         */
        private int original;
        private int goods_type;
        private int goods_score;
        /**
         * As a plain int, an unset value reads as 0, which stays distinct from the -1
         * free-shipping coupon marker.
         */
        private int sendMoney;
        private long addr_time;
        private String toname;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String addr;
        private String comment;
        private String send_id;
        private String send_code;
        private String send_name;
        /**
         * The getter returns this same list object, so changes made through it alter this order.
         */
        private List<OrderDollsBean> orderDolls;

        public String getSubmitId() {
            return submitId;
        }

        public String getRe_submitid() {
            return re_submitid;
        }

        public int getStatus() {
            return status;
        }

        public int getOriginal() {
            return original;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getGoods_score() {
            return goods_score;
        }

        public int getSendMoney() {
            return sendMoney;
        }

        public long getAddr_time() {
            return addr_time;
        }

        public String getToname() {
            return toname;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddr() {
            return addr;
        }

        public String getComment() {
            return comment;
        }

        public String getSend_id() {
            return send_id;
        }

        public String getSend_code() {
            return send_code;
        }

        public String getSend_name() {
            return send_name;
        }

        public List<OrderDollsBean> getOrderDolls() {
            return orderDolls;
        }

        /**
         * One doll entry of an order, with its name, image and dollnum, held only as data.
         */
        public static class OrderDollsBean implements Serializable {
            private String dollname;
            private String image1;
            private int dollnum;

            public String getDollname() {
                return dollname;
            }

            public String getImage1() {
                return image1;
            }

            public int getDollnum() {
                return dollnum;
            }
        }
    }
}
