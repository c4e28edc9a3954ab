package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to buying "hold machine" time: the new balance and the seconds left to hold.
 */
@Root(name = "query", strict = false)
public class HoldMachineContent {

    @Element(required = false)
    public HoldMachine holdMachine;

    @Root(name = "holdMachine", strict = false)
    public static class HoldMachine {
        @Element(required = false)
        public String amount;
        /** "false" when the hold has ended. */
        @Element(required = false)
        public String effect;
        @Element(required = false)
        public String leftTime;
    }
}
