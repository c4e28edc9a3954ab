package com.talrera.common.share.core;

/**
 * The keys the app is registered with on a share platform.
 */
public class ShareCofig {

    private final String appid;

    public ShareCofig(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
