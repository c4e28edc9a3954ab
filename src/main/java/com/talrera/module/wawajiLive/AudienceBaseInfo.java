package com.talrera.module.wawajiLive;

import java.io.Serializable;
import java.util.List;

/**
 * The viewers of a room: their number and some of them.
 */
public class AudienceBaseInfo implements Serializable {

    private int audience;
    private List<AudienceUser> user;

    public int getAudience() {
        return audience;
    }

    public List<AudienceUser> getUser() {
        return user;
    }

    public static class AudienceUser implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
