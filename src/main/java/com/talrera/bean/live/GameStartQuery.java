package com.talrera.bean.live;

import org.simpleframework.xml.Root;

/**
 * The &lt;query&gt; of a game start iq; its fields are those of the room module's GameStartQuery.
 */
@Root(name = "query", strict = false)
public class GameStartQuery extends com.talrera.module.wawajiLive.GameStartQuery {
}
