package com.talrera.module.wawajiLive;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to entering a room: the room and the user's own state in it.
 */
public class EnterRoomBaseInfo implements Serializable {

    private EnterRoom room;
    private EnterSelf self;

    public EnterRoom getRoom() {
        return room;
    }

    public EnterSelf getSelf() {
        return self;
    }

    /**
     * The room: status "1" while a round runs, then username is the player and flow the round
     * (left_time seconds left); reserve is the queue length; message the last chat stanzas (XML).
     * catchType "2" is a red packet room paying hitAward.
     */
    public static class EnterRoom implements Serializable {
        private String status;
        private String username;
        private String nick;
        private String avatar;
        private String machineId;
        private String sid1;
        private String sid2;
        private String price;
        private String reserve;
        public int vipLevel;
        public String flow;
        public long left_time;
        public String doll_name;
        public String dollSize;
        public String sharePic;
        public String vip_price;
        public int vip_special;
        public int total_trading_value;
        public String catchType;
        public String hitAward;
        public String isCostUser;
        public List<String> message;

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMachineId() {
            return machineId;
        }

        public String getSid1() {
            return sid1;
        }

        public String getSid2() {
            return sid2;
        }

        public String getPrice() {
            return price;
        }

        public String getReserve() {
            return reserve;
        }
    }

    /** The user in the room: balance, queue rank, whether queued (ordered) or free (played). */
    public static class EnterSelf implements Serializable {
        private String amount;
        private String rank;
        private boolean ordered;
        private boolean played;
        public String coupon;
        public boolean hasVipDiscount;

        public String getAmount() {
            return amount;
        }

        public String getRank() {
            return rank;
        }

        public boolean isOrdered() {
            return ordered;
        }

        public boolean isPlayed() {
            return played;
        }
    }
}
