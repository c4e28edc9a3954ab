/*
 * Refreshes the sign-on token in the background whenever the screen or TV panel turns on; every
 * received action is logged, and other actions do nothing else.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.AccountSync;
import com.zalmevik.hitvgame.sdk.service.BackgroundTask;
import com.zalmevik.hitvgame.sdk.service.PayLog;

public class STRReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PayLog.info("STRReceiver", "received str = " + action);
        if (TextUtils.equals(action, Global.SCREEN_ON_ACTION) || TextUtils.equals(action, Global.TV_PANEL_ON_ACTION)) {
            // refreshToken queries a content provider, so it runs on the task executor instead of
            // in the receiver callback.
            new BackgroundTask() {
                @Override
                protected void doWork() {
                    AccountSync.refreshToken();
                }
            }.execute();
        }

    }

}
