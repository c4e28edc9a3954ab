// Stand-in for the Xiaomi TV pay SDK's PayOrder (a paid order).
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
    private final String customerOrderId;

    public PayOrder(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }
}
