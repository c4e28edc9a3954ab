package com.zalmevik.hitvgame.sdk;

import android.app.Application;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.zalmevik.hitvgame.sdk.impl.SdkImpl;

/**
 * <h1>API说明</h1>
 *
 * <h2>初始化</h2>
 * {@link #init(Application, String, String)}
 *
 * <h2>登录</h2>{@link #login(ResultCallback)}<br>
 * 成功时，回调的Bundle中包含 Token、Name、CustomerId、SubscriberId<br>
 * <h2>支付</h2>{@link #pay(Intent, ResultCallback)}<br>
 */
public abstract class SdkApi {
    protected SdkApi() {}

    public static SdkApi getInstance() {
        return SdkImpl.obtainInstance();
    }

    /**
     * 初始化SDK，配置网络并注册广播接收器
     *
     * @param application 应用的Application
     * @param appKey      应用的AppKey
     * @param appSecret   应用的AppSecret
     */
    public abstract void init(Application application, String appKey,
                              String appSecret);

    /**
     * 登录接口<br>
     * 成功时Bundle中包含：Token、Name、CustomerId、SubscriberId<br>
     *
     * @param callback 登录结果通过callback回调
     */
    public abstract void login(ResultCallback callback);

    /**
     * 支付接口，需先登录<br>
     *
     * @param intent   参照 com.zalmevik.hitv.payment.QC
     * @param callback 支付结果通过callback回调
     */
    public abstract void pay(Intent intent, ResultCallback callback);

    /**
     * 获取登录信息，未登录时会先刷新登录信息
     *
     * @param callback 结果通过callback回调
     */
    public abstract void getSignonInfo(ResultCallback callback);

}
