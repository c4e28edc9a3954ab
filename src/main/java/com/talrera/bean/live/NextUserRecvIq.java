package com.talrera.bean.live;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * "Your turn" iq (whole stanza) for a reserved room: query.req is the room id, game_sid its game.
 */
@Root(name = "iq", strict = false)
public class NextUserRecvIq {

    @Element(required = false)
    public Query query;

    @Root(name = "query", strict = false)
    public static class Query {
        @Element(required = false)
        public String req;
        @Element(required = false)
        public String game_sid;
    }
}
