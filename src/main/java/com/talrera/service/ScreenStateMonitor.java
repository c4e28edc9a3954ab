/*
 * Tracks screen-on, screen-off and unlock broadcasts and forwards them to one listener. register
 * must come first: it stores the listener, registers the receiver with the given context, then
 * reports the current screen state once. That first report gives the listener a known starting
 * state. unregister detaches the receiver from the same context.
 */
package com.talrera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**<p>屏幕状态监听
 *<p>通过注册广播监听屏幕开关状态</p>
 *
 */

public class ScreenStateMonitor {

    private Context context;
    private ScreenStateReceiver receiver;
    private ScreenStateListener listener;

    /**
     * 创建屏幕状态监听对象
     * @param context 上下文
     */
    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenStateReceiver();
    }

    /**
     * 注册监听
     * @param listener 状态监听
     */
    public void register(ScreenStateListener listener) {
        this.listener = listener;
        registerReceiver();
        notifyScreenState();
    }

    /**
     * 通知屏幕状态
     */
    private void notifyScreenState() {
        // isScreenOn gives the state at the moment of registration; later changes arrive only
        // through the receiver.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isScreenOn()) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    /**
     * 注册广播接受者
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered at run time, because screen-on and screen-off broadcasts are
        // delivered only to receivers registered in code.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Android throws IllegalArgumentException if the receiver was never registered or was already
     * removed, so call this once, after register.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private class ScreenStateReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three filtered actions maps to one callback; USER_PRESENT arrives after
            // unlock, separately from SCREEN_ON.
            action = intent.getAction();
            if (listener != null) {
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    listener.onUserPresent();
                }
            }
        }
    }

    /**
     * 广播接收状态监听
     */
    public interface ScreenStateListener {

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
