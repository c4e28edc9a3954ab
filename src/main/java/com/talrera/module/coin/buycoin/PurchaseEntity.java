package com.talrera.module.coin.buycoin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A recharge item: amount coins for rmb yuan. chargeType 4 and 5 are week and month cards giving
 * getTimes extra coins a day. itemType (0 card, 1 plain recharge) is set by the app.
 */
public class PurchaseEntity implements MultiItemEntity, Serializable {

    private String productId;
    private String productName;
    private int amount;
    private double rmb;
    private String desc;
    private String picture;
    public String icon;
    public int chargeType;
    public String getTimes;
    private int itemType;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public double getRmb() {
        return rmb;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
