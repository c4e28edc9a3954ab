package com.talrera.bean;

import java.io.Serializable;

/**
 * WeChat user handed over by the web page when its login completes (parsed with Gson).
 */
public class WxLoginInfo implements Serializable {

    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
