package com.talrera.bean.live;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * Game start iq (whole stanza): sent with type "set" and req "StartNew"; the server answers with
 * type "result" and the round's flow and balance, or with an error.
 */
@Root(name = "iq", strict = false)
public class GameStartSendIq {

    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public GameStartQuery query;
    @Element(required = false)
    public GameStartError error;

    /** Guaranteed catch progress: tradingCatch is 1 when this catch came from the guarantee. */
    @Root(name = "guaranteeCatch", strict = false)
    public static class GuaranteeCatch implements Serializable {
        @Element(required = false)
        public int tradingCatch;
        @Element(required = false)
        public int currentTradingValue;
        @Element(required = false)
        public int totalTradingValue;
    }
}
