package com.talrera.module.myinfo.act;

import com.talrera.module.coupon.bean.CouponEntity;

/**
 * A coupon about to expire, just sent, or given as an invite reward (inviteCoin coins).
 */
public class ExpireCoupon extends CouponEntity.DataBean.ListBean {

    private String id;
    public String inviteCoin;

    public String getId() {
        return id;
    }
}
