// Stand-in for the Huawei HMS agent: no HMS here, so the update check answers "HMS not available".
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;

public class HMSAgent {

    private static final int HMS_NOT_AVAILABLE = -1005;

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onResult(HMS_NOT_AVAILABLE));
    }
}
