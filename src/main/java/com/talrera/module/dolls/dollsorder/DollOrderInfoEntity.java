/*
 * Payload of the order-dolls response: the dolls that belong to one order.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.module.myinfo.userdolls.UserDollsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The dolls of an order.
 */
public class DollOrderInfoEntity implements Serializable {

    public List<UserDollsEntity.Dolls> list;
}
