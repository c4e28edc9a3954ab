package com.talrera.reconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talrera.common.NetUtil;
import com.talrera.module.app.App;

/**
 * Runs failed requests again once the network is back: a caller hands over itself and the name of
 * the no-argument method that sent the request (taken with getRequestTag inside that method).
 */
public class ReconnectManager {

    private static final ReconnectManager instance = new ReconnectManager();

    private boolean listening = false;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtil.isNetworkAvailable(context)) {
                try {
                    RecntEvent.get().run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static ReconnectManager getInstance() {
        return instance;
    }

    /** The name of the method that calls this. */
    public static String getRequestTag() {
        return callerOf("getRequestTag");
    }

    /** The method that called method (found by name on the stack, which differs between VMs). */
    static String callerOf(String method) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < trace.length - 1; i++) {
            if (trace[i].getMethodName().equals(method) && trace[i].getClassName().startsWith("com.talrera.reconnect.")) {
                return trace[i + 1].getMethodName();
            }
        }
        return null;
    }

    /** Calls target's method named tag again when the network comes back. */
    public void reconnect(Object target, String tag) {
        RecntEvent.get().addMethod(target, tag);
        if (!listening) {
            listening = true;
            App.mContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(Object target) {
        RecntEvent.get().removeObject(target);
    }
}
