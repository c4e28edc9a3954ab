/*
 * Common order data passed from the caller to PaymentActivity and on to a summary fragment. It is
 * Serializable so it fits in intent extras and fragment arguments.
 */
package com.talrera.module.payment;

import java.io.Serializable;

public class PaymentEntity implements Serializable{
    /**
     * pageType values; each one picks a fragment, an entity subclass and the order endpoints in
     * PaymentActivity.
     */
    public static final int TYPE_VIP_RECHARGE = 0;
    public static final int TYPE_OCCUPY_RECHARGE = 1;
    public static final int TYPE_COIN_RECHARGE = 2;
    public int pageType;
    public String amount;
    public String orderInfo;
    public String productId;
    public int couponId;
    public PaymentEntity( int pageType,String amount,String orderInfo,String productId,int couponId) {
        this.pageType = pageType;
        this.amount = amount;
        this.orderInfo = orderInfo;
        this.productId = productId;
        this.couponId = couponId;
    }
}
