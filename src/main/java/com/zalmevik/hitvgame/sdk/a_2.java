package com.zalmevik.hitvgame.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.hitvgame.sdk.callback.ResultCallback;

/**
 * The pay SDK's entry under its obfuscated names, as WebPayAgent calls it: a() the instance,
 * a(callback) the sign-on info, a(intent, callback) a payment.
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void a(a.b callback) {
        SdkApi.getInstance().getSignonInfo(adapt(callback));
    }

    public void a(Intent intent, a.b callback) {
        SdkApi.getInstance().pay(intent, adapt(callback));
    }

    private static ResultCallback adapt(final a.b callback) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Bundle extras) {
                callback.a(extras);
            }

            @Override
            public void onFailure(String resultDesc, int requestCode) {
                callback.a(resultDesc, requestCode);
            }
        };
    }
}
