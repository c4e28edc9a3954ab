package com.talrera.module.myinfo.act;

import java.io.Serializable;

/**
 * An activity window (banner, share or charge offer). frequency says how often it may show;
 * lastTime (server seconds) is stored per user by the app. A charge window names its recharge
 * item in amount_price_id.
 */
public class ActInfo implements Serializable {

    private String id;
    private String title;
    private String subtitle;
    private String btn_text;
    private String image;
    private String url;
    private String frequency;
    private String lastTime;
    private int expire;
    public String amount_price_id;
    public String goodsType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getExpire() {
        return expire;
    }
}
