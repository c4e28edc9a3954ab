/*
 * Round result read from an iq's query by Simple XML. Every element is optional, so a missing one
 * leaves null, false or 0. The guarantee progress reuses the type from the game start iq.
 */
package com.talrera.bean.live;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * Result of a round (flow), pushed to the room and to every screen: hit.ret is true on a catch.
 */
@Root(name = "query", strict = false)
public class GameResultIq {

    @Element(required = false)
    public String flow;
    @Element(required = false)
    public Hit hit;
    @Element(required = false)
    public GameStartSendIq.GuaranteeCatch guaranteeCatch;

    /**
     * Serializable so it can travel in a Bundle or Intent, unlike the enclosing class.
     */
    @Root(name = "hit", strict = false)
    public static class Hit implements Serializable {
        /**
         * Defaults to false when absent, so a missing element reads as no catch.
         */
        @Element(required = false)
        public boolean ret;
        @Element(required = false)
        public String roomid;
        @Element(required = false)
        public String userid;
        @Element(required = false)
        public String nick;
        @Element(required = false)
        public String avatar;
        @Element(required = false)
        public String dollname;
        @Element(required = false)
        public int vipLevel;
    }
}
