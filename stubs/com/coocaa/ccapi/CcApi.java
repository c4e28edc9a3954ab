// Stand-in for the Coocaa (Skyworth) pay SDK's CcApi: no Coocaa pay service here, so every purchase ends unpaid.
package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CcApi {

    private static final int PAY_FAILED = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface b {
        void a(int code, String orderid, String mdkorderid, String msg, double payfee, String ret1, String ret2);
    }

    public CcApi(Context context) {
    }

    public void purchase(final a request, final b callback) {
        handler.post(() -> callback.a(PAY_FAILED, request.tradeId, null, "Coocaa pay is not available", 0, null, null));
    }
}
