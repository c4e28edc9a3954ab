/*
 * Holds a list of bulletins and finds one by the page it is shown on. hasAnnounce reports whether
 * any bean's display_page equals the given path, and getAnnounce returns the first such bean. Both
 * call pathName.equals, so pathName must not be null, while a bean whose display_page is null
 * never matches.
 */
package com.talrera.module.dolls;

import android.support.annotation.NonNull;

import com.talrera.util.APPUtils;

import java.io.Serializable;
import java.util.List;

public class Announcement implements Serializable {

    public static final String CommitOrder = "app://submitOrderPage";//提交订单
    /**
     * Filled through the setter; the lookup helpers take their list as a parameter instead of
     * reading this field.
     */
    private List<Bean> bulletinList;

    /**
     * Returns false at once when APPUtils.isListEmpty reports the list empty; otherwise true at
     * the first matching display_page.
     */
    public static boolean hasAnnounce(String pathName, List<Announcement.Bean> bulletinList) {

        if (APPUtils.isListEmpty(bulletinList)) return false;
        for (Announcement.Bean bean : bulletinList) {
            if (pathName.equals(bean.getDisplay_page())) return true;
        }
        return false;
    }

    public static Bean getAnnounce(String pathName, @NonNull List<Bean> bulletinList) {

        if (bulletinList == null) return null;
        for (Announcement.Bean bean : bulletinList) {
            if (pathName.equals(bean.getDisplay_page())) return bean;
        }
        return null;
    }

    public List<Bean> getBulletinList() {
        return bulletinList;
    }

    public void setBulletinList(List<Bean> bulletinList) {
        this.bulletinList = bulletinList;
    }

    /**
     * One bulletin, keyed by bulletin_id and tied to a page through display_page.
     */
    public static class Bean implements Serializable {
        private int bulletin_id;
        private String display_page;
        private String message;
        private String title;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public void setBulletin_id(int bulletin_id) {
            this.bulletin_id = bulletin_id;
        }

        public String getDisplay_page() {
            return display_page;
        }

        public void setDisplay_page(String display_page) {
            this.display_page = display_page;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
