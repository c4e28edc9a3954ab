package com.talrera.bean.im;

import org.simpleframework.xml.Root;

/**
 * Reward window push; its content is not read, the event itself is what matters.
 */
@Root(name = "query", strict = false)
public class RewardWindow {
}
