package com.talrera.module.customerService.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's rounds; leftNum is how many appeals the user may still make.
 */
public class DollsRecordEntity implements Serializable {

    public int leftNum;
    private List<PlayListBean> playList;

    public List<PlayListBean> getPlayList() {
        return playList;
    }

    /**
     * A round: result > 0 caught; appeal_state > 0 appealed; start_time in server seconds.
     */
    public static class PlayListBean implements Serializable {
        private String id;
        private String roomid;
        private String dollname;
        private String icon;
        private String start_time;
        private int result;
        private int appeal_state;
        private int unCatchState;

        public String getId() {
            return id;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getDollname() {
            return dollname;
        }

        public String getIcon() {
            return icon;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getResult() {
            return result;
        }

        public int getAppeal_state() {
            return appeal_state;
        }

        public int getUnCatchState() {
            return unCatchState;
        }
    }
}
