/*
 * Heartbeat iq serialized by Simple XML. A new bean already holds a ping element with the PING
 * namespace, so a caller only sets the iq attributes and calls toString to get the XML.
 */
package com.talrera.bean.im;

import com.talrera.constant.Xmlns;
import com.talrera.net.im.IMUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Heartbeat iq: &lt;iq from to id type&gt;&lt;ping xmlns=Xmlns.PING/&gt;&lt;/iq&gt;.
 */
@Root(name = "iq", strict = false)
public class PingBean {

    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    /**
     * Created with the bean so the child element is present unless replaced.
     */
    @Element(required = false)
    public Ping ping = new Ping();

    @Root(name = "ping", strict = false)
    public static class Ping {
        @Attribute(required = false)
        public String xmlns = Xmlns.PING;
    }

    /** The stanza as XML, ready for IMUtils.writeString. */
    @Override
    public String toString() {
        return IMUtils.toXml(this);
    }
}
