/*
 * Turns the phone-binding result broadcast into a call on Global.bindPhoneCallBack. A "SUCCESS"
 * result queues a customer-info reload and reports a bundle with Result SUCCESS. Any other result,
 * including a missing extra, reports failure code 999.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.AccountSync;
import com.zalmevik.hitvgame.sdk.service.BackgroundTask;
import com.zalmevik.hitvgame.sdk.service.PayLog;

public class PhoneBindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Global.PhoneBindAction.equals(action)) {
            String result = intent.getStringExtra("Result");
            PayLog.debug(Global.TAG, "PhoneBindReceiver ::" + result);
            // Without a registered callback the broadcast is only logged.
            if (Global.bindPhoneCallBack != null) {
                if (TextUtils.equals("SUCCESS", result)) {
                    Bundle data = new Bundle();
                    data.putString("Result", "SUCCESS");
                    // The reload runs on the task executor and is not awaited, so onSuccess can
                    // fire before Global.customerInfo reflects the new binding.
                    new BackgroundTask() {
                        @Override
                        protected void doWork() {
                            AccountSync.loadCustomerInfo();
                        }
                    }.execute();
                    Global.bindPhoneCallBack.onSuccess(data);
                } else {
                    Global.bindPhoneCallBack.onFailure("FAIL", 999);
                }
            }
        }
    }
}
