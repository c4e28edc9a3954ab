package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Recharge coupon offered after a round: coupon_condition in cents, coupon_extra bonus coins,
 * coupon_end in server seconds.
 */
@Root(name = "query", strict = false)
public class AfterPlayWindow {

    @Element(required = false)
    public int coupon_condition;
    @Element(required = false)
    public int coupon_extra;
    @Element(required = false)
    public long coupon_end;
}
