/*
 * Builds an SMS compose Intent whose body is a fixed invitation line followed by the invite code
 * and link read through SPUtils, and starts it from the given activity. The single shared instance
 * holds no state.
 */
package com.talrera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talrera.module.app.App;

/**
 * Shares the user's invitation (code and link, as saved by the invite screens) by text message.
 */
public class SmsShareUtil {
    private static final SmsShareUtil instance = new SmsShareUtil();

    public static SmsShareUtil getInstance() {
        return instance;
    }

    public void share(Activity activity) {
        // A missing key gives "", so the message is still sent, with the code or link left empty.
        String code = (String) SPUtils.get(App.mContext, "ivt_cd", "");
        String url = (String) SPUtils.get(App.mContext, "inviteqrcode_noid", "");
        // "smsto:" with no number leaves the user to pick the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", "手机抓娃娃，随时随地想抓就抓！我的邀请码：" + code + " " + url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles SENDTO.
            ToastUtils2.showToast(activity, "没有可发送短信的应用");
        }
    }
}
