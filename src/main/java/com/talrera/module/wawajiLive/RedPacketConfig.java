/*
 * Serializable holder for a list of red packet entries, each a set of image URLs, texts, an id and
 * a time.
 */
package com.talrera.module.wawajiLive;

import java.io.Serializable;
import java.util.List;

public class RedPacketConfig implements Serializable {

    public List<Bean> redPackageList;

    /**
     * inRequesting and lastTimeMillis start as false and 0 and are public, so callers read and set
     * them directly.
     */
    public boolean inRequesting = false;
    public long lastTimeMillis = 0;

    public static class Bean implements Serializable{
        public String catch_img;
        public String id;
        public String name;
        public String no_text;
        public String open_img_charge;
        public String open_img_coin;
        public String open_img_express;
        public String open_img_unreward;
        public String open_img_vip;
        public String red_img_touch;
        public String red_img_untouch;
        public String share_text;
        public long time;
    }
}
