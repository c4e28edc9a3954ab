package com.talrera.common.share.core;

import android.app.Activity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Entry point of sharing: holds each platform's config and share, and routes share calls.
 * QQ and Qzone have no share here (their SDK is not part of the app): asking for them answers
 * ShareRespond code 5.
 */
public class ShareManager {

    public enum SharePlatform {wechat, qq, qzone, sinaweibo}

    private static final ShareManager instance = new ShareManager();

    private final Map<SharePlatform, Share> shares = new EnumMap<>(SharePlatform.class);
    private final Map<String, ShareCofig> configs = new HashMap<>();

    public static ShareManager getInstance() {
        return instance;
    }

    public void init() {
        configs.put(SharePlatform.wechat.name(), new ShareCofig("YOUR_WX_APP_ID"));
        configs.put(SharePlatform.sinaweibo.name(), new ShareCofig("YOUR_WEIBO_APP_KEY"));
        shares.put(SharePlatform.wechat, new WechatShare());
        shares.put(SharePlatform.sinaweibo, new SinaWeiboShare());
    }

    public ShareCofig getConfig(String platform) {
        return configs.get(platform);
    }

    public void share(SharePlatform platform, Activity activity, ShareParams params) {
        Share share = shares.get(platform);
        if (share == null) {
            EventBus.getDefault().post(new ShareRespond(platform, 5, "unsupported platform"));
            return;
        }
        share.initParams(activity, getConfig(platform.name()));
        share.sendRequest(activity, params);
    }
}
