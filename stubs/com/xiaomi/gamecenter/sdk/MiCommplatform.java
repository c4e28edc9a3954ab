// Stand-in for the Xiaomi game-center SDK: no Xiaomi account here, so login fails and payments end unpaid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    private static final int LOGIN_FAIL = -102;
    private static final int PAY_FAILURE = -18003;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo appInfo) {
        INSTANCE.appInfo = appInfo;
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real SDK, this opens no login screen; the failure code arrives later on the main
     * thread.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        handler.post(() -> listener.finishLoginProcess(LOGIN_FAIL, null));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        handler.post(() -> listener.finishPayProcess(PAY_FAILURE));
    }
}
