package com.talrera.bean.im;

import org.simpleframework.xml.Root;

/**
 * Pushed when a task is finished; receivers only refresh their task marks.
 */
@Root(name = "query", strict = false)
public class TaskFinishIq {
}
