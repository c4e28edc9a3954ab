/*
 * Serializable data holder for an order's goods: count, trade number, price, icon, notify URL,
 * name, description and a hasEgg flag. Every field is private and exposed only through a plain
 * getter and setter pair, with no validation or derived values.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;

public class ChungweiInfo implements Serializable {

    /**
     * Count is an int here, while DangBeiInfo keeps the same field as a double.
     */
    private int goodsCount;
    private String tradeNum;
    /**
     * Price is held as a double, not as text.
     */
    private double goodsPrice;
    private String eggIcon;
    private String notifyUrl;
    private String goodsName;
    private String goodsDesc;
    /**
     * Kept as a String, not a boolean, so callers compare its text.
     */
    private String hasEgg;

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getEggIcon() {
        return eggIcon;
    }

    public void setEggIcon(String eggIcon) {
        this.eggIcon = eggIcon;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getHasEgg() {
        return hasEgg;
    }

    public void setHasEgg(String hasEgg) {
        this.hasEgg = hasEgg;
    }
}
