/*
 * Serializable data holder for an order's goods, with the same fields as ChungweiInfo plus
 * productId. The count is kept as a double here. Every field has a plain getter and setter with no
 * checks, and toString prints all nine fields for logging.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;

public class DangBeiInfo implements Serializable {

    /**
     * A double here, so whole counts print with a fraction: 10 shows as 10.0 in toString.
     */
    private double goodsCount;
    /**
     * Present only in this holder, not in ChungweiInfo.
     */
    private String productId;
    private String tradeNum;
    private double goodsPrice;
    private String eggIcon;
    private String notifyUrl;
    private String goodsName;
    private String goodsDesc;
    private String hasEgg;

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    /**
     * Strings are wrapped in single quotes and numbers are left bare; a null field prints as null,
     * as in productId='null'.
     */
    @Override
    public String toString() {
        return "DangBeiInfo{" +
                "goodsCount=" + goodsCount +
                ", productId='" + productId + '\'' +
                ", tradeNum='" + tradeNum + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", eggIcon='" + eggIcon + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", hasEgg='" + hasEgg + '\'' +
                '}';
    }
}
