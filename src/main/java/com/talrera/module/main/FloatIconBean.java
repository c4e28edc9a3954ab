/*
 * Response model for ad placements: a message, a code and a Data block with one ad list for each
 * page. Every list holds Dollpage entries, which DisplayAdsView uses as banner items, taking pic
 * as the image and url for tap routing. The nested Userpage, Livepage, Homepage and Listpage
 * classes have the same fields, but none of Data's lists uses them, and unlike Dollpage they are
 * not Serializable.
 */
package com.talrera.module.main;

import java.io.Serializable;
import java.util.List;

/**
 * The bean can be stored with putSerializable because Data and Dollpage are Serializable as well;
 * serializing it walks into both.
 */
public class FloatIconBean implements Serializable{
    public String msg;

    public int code;

    public Data data;

    public static class Data implements Serializable{
        /**
         * All five lists use the Dollpage type, whichever page they belong to.
         */
        public List<Dollpage> dollpage;

        public List<Dollpage> homepage;

        public List<Dollpage> listpage;

        public List<Dollpage> livepage;

        public List<Dollpage> userpage;

        public static class Userpage {
            /**
             * 品牌名称
             */
            public String appname;

            /**
             * 广告图片
             */
            public String pic;

            /**
             * 广告位置
             */
            public String position;

            public String share_pic;

            /**
             * 广告状态
             */
            public int status;

            /**
             * 广告链接
             */
            public String url;
        }

        public static class Dollpage implements Serializable{
            /**
             * 品牌名称
             */
            public String appname;

            /**
             * 广告图片
             */
            public String pic;

            /**
             * 广告位置
             */
            public String position;

            public String share_pic;

            /**
             * 广告状态
             */
            public int status;

            /**
             * 广告链接
             */
            public String url;
        }

        public static class Livepage {
            /**
             * 品牌名称
             */
            public String appname;

            /**
             * 广告图片
             */
            public String pic;

            /**
             * 广告位置
             */
            public String position;

            public String share_pic;

            /**
             * 广告状态
             */
            public int status;

            /**
             * 广告链接
             */
            public String url;
        }

        public static class Homepage {
            /**
             * 品牌名称
             */
            public String appname;

            /**
             * 广告图片
             */
            public String pic;

            /**
             * 广告位置
             */
            public String position;

            public String share_pic;

            /**
             * 广告状态
             */
            public int status;

            /**
             * 广告链接
             */
            public String url;
        }

        public static class Listpage {
            /**
             * 品牌名称
             */
            public String appname;

            /**
             * 广告图片
             */
            public String pic;

            /**
             * 广告位置
             */
            public String position;

            public String share_pic;

            /**
             * 广告状态
             */
            public int status;

            /**
             * 广告链接
             */
            public String url;
        }
    }
}
