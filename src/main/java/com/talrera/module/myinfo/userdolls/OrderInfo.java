/*
 * Response envelope for an order query: a code, a message, and data holding one order with
 * address, logistics, status and its list of dolls. Every nested class is Serializable, so the
 * whole tree can be passed in an Intent or Bundle. The order classifies its box goods by
 * goods_type through three predicates.
 */
package com.talrera.module.myinfo.userdolls;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {

    public int code;
    public Data data;
    public String msg;

    public static class Data implements Serializable {

        /**
         * The single order carried by the response.
         */
        public Order order;

        /**
         * Order and OrderDolls implement Serializable, like the outer classes.
         */
        public static class Order implements Serializable {
            public String addr;
            public int addr_time;
            public String area;
            public String city;
            public String comment;
            public String goods_score;
            public String logisticsInfo;
            public int original;
            public String phone;
            public String province;
            public String send_code;
            public String send_id;
            public int sendMoney;
            public String send_name;
            public int send_time;
            public int status;
            public Object status_msg;
            public String toname;
            /**
             * The dolls in this order, each with id, count, name, image and score.
             */
            public List<OrderDolls> orderDolls;
            public String acceptTime;
            public int dollnum;
            public String submitId;
            public String re_submitid;
            public int goods_type;//盒子商品类型： 0 :ERP  | 1:京东 | 2:话费

            @SuppressWarnings("all")
            public boolean isVirtualGood() {
                try {
                    return goods_type >= 2;
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                return false;
            }

            @SuppressWarnings("all")
            public boolean isERP(){
                try {
                    return  goods_type == 0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }

            @SuppressWarnings("all")
            public boolean isTripartite(){
                try {
                    return  goods_type == 1;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }

            /**
             * One doll line in an order; its goods_score is an int, while the order's goods_score
             * is a String.
             */
            public static class OrderDolls implements Serializable {

                public int doll_id;
                public int dollnum;
                public String dollname;
                public String image1;
                public int goods_score;
            }
        }
    }
}
