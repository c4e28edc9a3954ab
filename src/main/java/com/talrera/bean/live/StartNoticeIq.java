/*
 * Simple XML binding of a start notice iq: the room comes from the roomid attribute of the root,
 * and the player from query/gamingUser with userid, nick, avatar and vipLevel. Strict is off and
 * nothing is required, so absent parts stay null, or 0 for vipLevel.
 */
package com.talrera.bean.live;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A round started in room roomid (whole stanza); gamingUser is the player.
 */
@Root(name = "iq", strict = false)
public class StartNoticeIq {

    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public Query query;

    @Root(name = "query", strict = false)
    public static class Query {
        @Element(required = false)
        public GamingUser gamingUser;
    }

    @Root(name = "gamingUser", strict = false)
    public static class GamingUser {
        @Element(required = false)
        public String userid;
        @Element(required = false)
        public String nick;
        @Element(required = false)
        public String avatar;
        @Element(required = false)
        public int vipLevel;
    }
}
