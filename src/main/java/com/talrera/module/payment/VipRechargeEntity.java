/*
 * Payment data for a VIP recharge, adding the membership end date shown by VipRechargeFragment
 * plus VIP and original price text.
 */
package com.talrera.module.payment;

public class VipRechargeEntity extends PaymentEntity {
    public String deadline;
    public String vipPrice;
    public String originalPrice;
    public VipRechargeEntity( int pageType,String amount,
                             String orderInfo, String productId,String deadline, String vipPrice,String originalPrice, int couponId) {
        super(pageType,amount,orderInfo,productId,couponId);
        this.deadline = deadline;
        this.vipPrice = vipPrice;
        this.originalPrice = originalPrice;
    }
}
