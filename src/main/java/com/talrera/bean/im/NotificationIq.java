package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Activity notice pushed to the home page: req 0 is a text dialog (text in micVoice), any other
 * value an image dialog; flow is appended to the activity link.
 */
@Root(name = "query", strict = false)
public class NotificationIq {

    @Element(required = false)
    public int req;
    @Element(required = false)
    public String micVoice;
    @Element(required = false)
    public String flow;
}
