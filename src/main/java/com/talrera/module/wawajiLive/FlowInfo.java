package com.talrera.module.wawajiLive;

import java.io.Serializable;

/**
 * The id (flow) of the current round.
 */
public class FlowInfo implements Serializable {

    private String flow;

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }
}
