/*
 * Holds the data for the pop-up windows reply: a new flag, a frequency string, and separate lists
 * of coupons, activities, share entries, charge windows, invite rewards, purchase items, and sent
 * coupons. It is Serializable, so it can travel in a Bundle or Intent extra.
 */
package com.talrera.module.myinfo.act;

import com.talrera.module.coin.buycoin.PurchaseEntity;

import java.io.Serializable;
import java.util.List;

public class MainActBaseInfo implements Serializable {

    /**
     * The fields are public and also have accessors, so reads and writes through either route hit
     * the same state.
     */
    public int hasnew;
    public String activity_frequency;
    public List<ExpireCoupon> coupon;

    public List<ActInfo> activity;
    public List<ActInfo> share;

    public List<ActInfo> chargeWindow;
    public List<ExpireCoupon> inviteReward;

    public List<PurchaseEntity> purchaseItems;
    public List<ExpireCoupon> couponSend;

    public List<ExpireCoupon> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<ExpireCoupon> coupon) {
        this.coupon = coupon;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }


    public List<ActInfo> getActivity() {
        return activity;
    }

    public void setActivity(List<ActInfo> activity) {
        this.activity = activity;
    }

    public List<ActInfo> getShare() {
        return share;
    }

    public void setShare(List<ActInfo> share) {
        this.share = share;
    }

    public int getUnRevTask() {
        return unRevTask;
    }

    public void setUnRevTask(int unRevTask) {
        this.unRevTask = unRevTask;
    }

    /**
     * unRevTask is the only private field, so its value is reachable only through getUnRevTask and
     * setUnRevTask.
     */
    private int unRevTask;
}
