package com.talrera.common.share.core;

/**
 * EventBus event with the result of a share. code: 1 success, 2 cancelled, 3 failed,
 * 4 the platform's app is not installed, 5 the platform is not available.
 */
public class ShareRespond {

    public ShareManager.SharePlatform sharePlatform;
    public int code;
    public String msg;

    public ShareRespond() {
    }

    public ShareRespond(ShareManager.SharePlatform sharePlatform, int code, String msg) {
        this.sharePlatform = sharePlatform;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ShareRespond{" + sharePlatform + ", code=" + code + ", msg=" + msg + "}";
    }
}
