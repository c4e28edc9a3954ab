package com.talrera.bean.im;

import org.litepal.crud.DataSupport;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * IM message stanza: room chat (type "groupchat", newstype "text") and system notices (type
 * "system"), which are stored with LitePal. message_id is the stanza id ("id" is LitePal's).
 * colorAlpha and isClick are local state, not part of the stanza.
 */
@Root(name = "message", strict = false)
public class Message extends DataSupport {

    @Attribute(name = "id", required = false)
    public String message_id;
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public String body;
    @Element(required = false)
    public String nick;
    @Element(required = false)
    public String newstype;
    @Element(required = false)
    public String url;
    @Element(required = false)
    public String at;
    @Element(required = false)
    public String exceptUser;
    @Element(required = false)
    public String orderid;

    public boolean isClick;
    public boolean colorAlpha;
}
