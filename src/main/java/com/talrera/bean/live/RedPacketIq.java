package com.talrera.bean.live;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Red packet rain push; redPacket names the packet to draw.
 */
@Root(name = "query", strict = false)
public class RedPacketIq {

    @Element(required = false)
    public RedPacket redPacket;

    @Root(name = "redPacket", strict = false)
    public static class RedPacket {
        @Element(required = false)
        public String record_id;
        @Element(required = false)
        public String redpackage_id;
    }
}
