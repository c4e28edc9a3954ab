/*
 * Serializable holder for account figures: an amount, a coupon count, an integer vip value and a
 * vip expiry time kept as a long. Each field has a plain getter and setter named after the
 * snake_case field.
 */
package com.talrera.module.myinfo.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{

    private int amount;
    private int coupon_num;
    private int vip;
    private long vip_expiry_time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public long getVip_expiry_time() {
        return vip_expiry_time;
    }

    public void setVip_expiry_time(long vip_expiry_time) {
        this.vip_expiry_time = vip_expiry_time;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
