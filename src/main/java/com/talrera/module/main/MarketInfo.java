/*
 * Serializable holder for marketing icons. MainWawaFragment parses each icon's icon_id as an int
 * and, for dolls whose marketing icon id matches, copies icon_image onto them; vipIcon, vip_level
 * and img are public fields kept alongside.
 */
package com.talrera.module.main;

import java.io.Serializable;
import java.util.List;

public class MarketInfo implements Serializable {


    private List<IconBean> icon;
    public List<IconBean> vipIcon;

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public static class IconBean implements Serializable{
        /**
         * Stored as text but compared after Integer.parseInt, so it must hold digits.
         */
        private String icon_id;
        private String icon_image;
        public int vip_level;
        public String img;

        public String getIcon_id() {
            return icon_id;
        }

        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }
    }
}
