package com.talrera.module.inviteqrcode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the friends the user invited.
 */
public class InvitedGuysBean implements Serializable {

    private List<FriendsBean> friends;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    /** A friend; registerTime in server seconds. */
    public static class FriendsBean implements Serializable {
        private String avatar;
        private String nick;
        private int registerTime;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getRegisterTime() {
            return registerTime;
        }
    }
}
