// Stand-in for the Xiaomi TV pay SDK's ThirdPayProxy: no Xiaomi pay service here, so every order ends unpaid.
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThirdPayProxy {

    private static final int PAY_FAILED = -1;
    private static ThirdPayProxy instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ThirdPayProxy() {
    }

    public static synchronized ThirdPayProxy instance(Context context) {
        if (instance == null) {
            instance = new ThirdPayProxy();
        }
        return instance;
    }

    public void createOrderAndPay(long appId, String customerOrderId, String productName, long price,
                                  String orderDesc, String extraData, final PayCallback callback) {
        handler.post(() -> callback.onError(PAY_FAILED, "Xiaomi pay is not available"));
    }
}
