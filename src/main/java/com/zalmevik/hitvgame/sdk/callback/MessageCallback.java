/*
 * Callback interface for delivering a single text message.
 */
package com.zalmevik.hitvgame.sdk.callback;

/**
 * 消息回调
 */
public interface MessageCallback {
    void onMessage(String msg);
}
