package com.talrera.bean;

import java.io.Serializable;

/**
 * The logged-in user (Account.data), cached as JSON with fastjson and passed in Bundles.
 * Times are server seconds; the *TVGame flags are 1 when that TV platform's game is on.
 */
public class Data implements Serializable {

    public String sid;
    public String user_id;
    public String nick;
    public String avatar;
    public String phone;
    public String token;
    public String amount;
    public String property;
    public String home_switch;
    public String index;
    public String region_version;
    public String st_word_version;
    public long now_time;
    public long register_time;
    public long last_login_time;
    public long vip_expiry_time;
    public int vipLevel;
    public int realVip;
    public int isvip;
    public int dollCount;
    public int orderCount;
    public boolean hasKefu;
    public int dangbeiTVGame;
    public int hisenseTVGame;
    public int huaweiTVGame;
    public int kukaiTVGame;
    public int miTVGame;

    public String getSid() {
        return sid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }
}
