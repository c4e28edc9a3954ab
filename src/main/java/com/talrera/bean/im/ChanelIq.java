package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of the jabber:connect:channel iq: the id the server gave this connection.
 */
@Root(name = "query", strict = false)
public class ChanelIq {

    @Element(required = false)
    public String channelId;
}
