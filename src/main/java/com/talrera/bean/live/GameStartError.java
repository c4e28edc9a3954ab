package com.talrera.bean.live;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Error of a refused game start: code "506" no coins, "526" no coins (invite offer), "536" hold
 * time over; msg is shown otherwise.
 */
@Root(name = "error", strict = false)
public class GameStartError {

    @Element(required = false)
    public String code;
    @Element(required = false)
    public String msg;
}
