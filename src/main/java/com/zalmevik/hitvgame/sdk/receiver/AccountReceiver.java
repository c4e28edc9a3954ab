/*
 * Reacts to account broadcasts. A logout action clears the sign-on flag at once. Then, for any
 * received action, a new thread notifies the account-change listener and re-reads the token from
 * the account provider.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.AccountSync;
import com.zalmevik.hitvgame.sdk.service.PayLog;

public class AccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Global.logoutAction.equals(action)) {
            Global.signonFlag = 0;
        }
        PayLog.info(Global.TAG, "AccountReceiver ::change!!! ");
        // A separate thread keeps the provider query out of the receiver callback; the listener
        // sees the flag as it stands before refreshToken runs.
        new Thread() {
            @Override
            public void run() {
                if (Global.accountChangeLisenner != null) {
                    Global.accountChangeLisenner.onMessage("GameAccount change " + Global.signonFlag);
                }
                AccountSync.refreshToken();
            }
        }.start();

    }

}
