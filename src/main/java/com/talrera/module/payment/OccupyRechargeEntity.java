/*
 * Payment data for holding a machine, adding the machine id that PaymentActivity sends with the
 * hold-machine order requests.
 */
package com.talrera.module.payment;

public class OccupyRechargeEntity extends PaymentEntity {
    public String machineId;
    public OccupyRechargeEntity(int pageType, String amount, String machineId,String orderInfo, String productId, int couponId) {
        super(pageType, amount,orderInfo,productId,couponId);
        this.machineId = machineId;
    }
}
