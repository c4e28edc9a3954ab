package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payment status push; req is the order number to query. isReceiveFromService stays true for
 * one parsed from the server and is set false for the app's own local notice.
 */
@Root(name = "query", strict = false)
public class PaymentStatusIq {

    @Element(required = false)
    public String req;

    public boolean isReceiveFromService = true;
}
