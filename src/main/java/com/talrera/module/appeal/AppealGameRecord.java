/*
 * Serializable record of one game from the myAppeal reply; selectedId and appeal_state show
 * whether an appeal already exists.
 */
package com.talrera.module.appeal;

import java.io.Serializable;

class AppealGameRecord implements Serializable{

    public String caption;
    public long end_time;
    public String machine_id;
    public String result;
    public String user_id;
    public String icon;
    public int appeal_state;
    public String dollname;
    public String roomid;
    public String selectedId;
    public String id;
    public long start_time;

}
