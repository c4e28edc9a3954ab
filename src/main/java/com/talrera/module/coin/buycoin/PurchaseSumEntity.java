/*
 * Serializable holder for the two lists the presenter hands to the view: basic and activity
 * recharge items.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;
import java.util.List;

public class PurchaseSumEntity implements Serializable{
    public List<PurchaseEntity> purchaseItems; // 基础充值
    public List<PurchaseEntity> activityItems; // 活动充值
}
