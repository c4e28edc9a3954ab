/*
 * Payment data for a coin recharge, adding a ticket hint text and a flag that decides whether
 * CoinRechargeFragment shows the ticket line.
 */
package com.talrera.module.payment;

public class CoinRechargeEntity extends PaymentEntity {
    public String ticketHint;
    public Boolean isTicket;
    public CoinRechargeEntity(int pageType, String amount, String orderInfo, String productId, int couponId,String ticketHint,boolean isTicket) {
        super(pageType, amount, orderInfo, productId, couponId);
        this.ticketHint = ticketHint;
        this.isTicket = isTicket;
    }
}
