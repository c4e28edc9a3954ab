package com.talrera.module.wawajiLive;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    /**
     * Only 1 means success; treat every other value as a failed catch.
     */
    public int result;    //0 失败(或请先下爪) 1 成功
    public int integral; //0 失败 1 进球积分

}
