package com.talrera.bean.live;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Game status iq (whole stanza): the machine of room roomid went back to idle after an error.
 */
@Root(name = "iq", strict = false)
public class GameStatusIq {

    @Attribute(required = false)
    public String roomid;
}
