package com.talrera.module.inviteqrcode;

import java.io.Serializable;
import java.util.List;

/**
 * Invitation progress: invited friends (avatars), how many, and the next reward.
 */
public class InviteBean implements Serializable {

    public String nextCoin;
    public String nextTicket;
    private String inviteNum;
    private List<String> inviteFriends;

    public String getInviteNum() {
        return inviteNum;
    }

    public List<String> getInviteFriends() {
        return inviteFriends;
    }
}
