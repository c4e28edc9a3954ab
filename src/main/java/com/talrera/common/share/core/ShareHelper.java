package com.talrera.common.share.core;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Checks around sharing and paying through WeChat.
 */
public class ShareHelper {

    /** Whether WeChat is installed; when not and showToast, tells the user so. */
    public static boolean isWechatInstalled(Context context, boolean showToast) {
        ShareCofig config = ShareManager.getInstance().getConfig(ShareManager.SharePlatform.wechat.name());
        boolean installed = config != null && WXAPIFactory.createWXAPI(context, config.getAppid()).isWXAppInstalled();
        if (!installed && showToast) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
        return installed;
    }
}
