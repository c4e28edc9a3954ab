package com.talrera.bean.live;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Queue change of room roomid (whole stanza): how many are waiting and who plays.
 */
@Root(name = "iq", strict = false)
public class RoomReserveIq {

    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public Query query;

    @Root(name = "query", strict = false)
    public static class Query {
        @Element(required = false)
        public int reserveCount;
        @Element(required = false)
        public String userid;
    }
}
