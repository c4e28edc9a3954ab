package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Benefit granted after a purchase: coupon_name is the text to copy, coupon_type a picture url.
 */
@Root(name = "query", strict = false)
public class ReceivingBenefitsIq {

    @Element(required = false)
    public String coupon_name;
    @Element(required = false)
    public String coupon_type;
}
