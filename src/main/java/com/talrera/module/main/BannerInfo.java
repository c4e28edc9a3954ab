package com.talrera.module.main;

import java.io.Serializable;

/**
 * A home banner: picture (fileid) and link. Public fields, as it is cached with fastjson.
 */
public class BannerInfo implements Serializable {

    public String fileid;
    public String url;

    public String getFileid() {
        return fileid;
    }

    public String getUrl() {
        return url;
    }
}
