/*
 * XML-mapped reply to a game start request, carrying a request value, a flow id, remaining and
 * returned coin counts and an optional guarantee-catch element.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.live.GameStartSendIq;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes of the reply that have no matching field are
 * ignored while parsing.
 */
@Root(strict = false)
public class GameStartQuery {
    /**
     * Read from an attribute, not a child element; every field here is optional, so absent values
     * stay null.
     */
    @Attribute(required = false)
    public String xmlns;
    /**
     * `flow`:唯一id
     * `amount`:剩余币
     * `revive_amount`:返回几个币
     * `guaranteeCatch`:保底
     */
    @Element(required = false)
    public String req;
    @Element(required = false)
    public String flow;
    @Element(required = false)
    public String amount;
    @Element(required = false)
    public String revive_amount;
    @Element(required = false)
    public GameStartSendIq.GuaranteeCatch guaranteeCatch;
}
