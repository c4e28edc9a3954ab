package com.talrera.bean;

import java.io.Serializable;

/**
 * Answer of the test game start request: data.flow is the round id.
 */
public class StartGameBean extends BaseBean {

    public Data data;

    public static class Data implements Serializable {
        public String flow;
    }
}
