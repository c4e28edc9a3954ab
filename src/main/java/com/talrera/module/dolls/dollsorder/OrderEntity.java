/*
 * Serializable data holder for a goods order: two string ids, an int total and a long time.
 */
package com.talrera.module.dolls.dollsorder;

import java.io.Serializable;

/**
 * 商品订单信息.
 */
public class OrderEntity implements Serializable {

    public String orderId;
    public String submitId;
    public int totalLebei;
    public long addrTime;
}
