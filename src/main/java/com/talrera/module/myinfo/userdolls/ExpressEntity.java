/*
 * Serializable shipping option holding an id, names, price, doll amount and a default flag,
 * exposed through plain getters and setters. Payment type is only read through payByRmb, which is
 * true exactly when pay_type is 2.
 */
package com.talrera.module.myinfo.userdolls;

import java.io.Serializable;

public class ExpressEntity implements Serializable{

    private int appType;
    private int dollAmount;
    private int id;
    /**
     * Kept as an int flag, not a boolean, and passed through unchanged.
     */
    private int is_default;
    private int pay_type;
    private String postname;
    private int price;
    private int return_bet;
    private String sendname;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getDollAmount() {
        return dollAmount;
    }

    public void setDollAmount(int dollAmount) {
        this.dollAmount = dollAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * Only pay_type 2 counts; every other value, including the default 0, returns false.
     */
    public boolean payByRmb() {
        return pay_type == 2;
    }


}
