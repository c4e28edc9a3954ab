/*
 * Implements the SDK entry points on top of static state kept in Global. init must run first: it
 * stores the Application and app credentials, sets up the HTTP client and broadcast receivers,
 * creates a main-thread Handler, and loads cached ad settings if the account package is installed.
 * login and pay either answer from cached sign-on state or launch SDKActivity with a REQUEST code,
 * leaving the caller's callback in Global. getSignonInfo returns cached sign-on data, or refreshes
 * the token in a background task and posts the outcome to the main thread.
 */
package com.zalmevik.hitvgame.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.receiver.AccountReceiver;
import com.zalmevik.hitvgame.sdk.receiver.PhoneBindReceiver;
import com.zalmevik.hitvgame.sdk.receiver.STRReceiver;
import com.zalmevik.hitvgame.sdk.service.AccountSync;
import com.zalmevik.hitvgame.sdk.service.BackgroundTask;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.util.SdkUtils;
import com.ju.lib.datacommunication.network.http.HttpFacade;

import java.io.File;

public class SdkImpl extends SdkApi {
    /**
     * Single lazily created instance returned by obtainInstance.
     */
    private static SdkApi          instance;
    private AccountReceiver        accountReceiver = new AccountReceiver();
    /**
     * Created only in registerReceivers, and only when no phone is bound.
     */
    private PhoneBindReceiver      phoneBindReceiver;
    private STRReceiver            strReceiver     = new STRReceiver();
    /**
     * Set in init from the application's main looper. The refresh path of getSignonInfo posts
     * through it, so init must come first.
     */
    private Handler                mainHandler;

    public static SdkApi obtainInstance() {
        // The null check and the creation share the class lock, so concurrent first calls build
        // only one instance.
        synchronized (SdkImpl.class) {
            if (instance == null) {
                instance = new SdkImpl();
            }
        }
        return instance;
    }

    @Override
    public void init(Application application, String appKey,
            String appSecret) {
        PayLog.info(Global.TAG, "init:::::start!!!");
        // These Global fields are read later by SDKActivity when starting sign-on, and by login
        // and pay.
        Global.sdkApp = application;
        Global.appKey = appKey;
        Global.appSecret = appSecret;

        // HTTP setup and receiver registration happen before the install check, so they run even
        // when the account app is missing.
        initHttp(application);
        registerReceivers();
        mainHandler = new Handler(Global.sdkApp.getMainLooper());
        
        // 2.判断帐号模块apk是否安装
        if (!SdkUtils.isAppInstalled(Global.accPkgNm))
            return;

        // Start time in whole seconds since the epoch.
        Global.starttime = System.currentTimeMillis() / 1000;
        Global.adSavePath = Global.sdkApp.getFilesDir().getAbsolutePath();
        // 本地读取时间戳和广告保存地址
        SharedPreferences sp = Global.sdkApp.getSharedPreferences(
                "ad", Context.MODE_APPEND);
        // Missing keys fall back to a timestamp of 0 and an empty ad path.
        if (sp != null) {
            Global.cacheTimeStamp = sp.getLong("cacheTimeStamp", 0);
            Global.adFilePath = sp.getString("adFilePath", "");
        }
    }
    private void initHttp(Application application) {
        // Both timeouts are 10000 ms. HTTP DNS is given a false flag, parameters from HiCloudUtil,
        // and a cache directory named dns under the app cache dir.
        HttpFacade.init(
                HttpFacade.newBuilder().
                        readTimeout(10000L).
                        connectTimeout(10000L).
                        httpDns(false, com.zalmevik.hitv.hicloud.util.HiCloudUtil.getDnsParams(application), new File(application.getCacheDir(), "dns")));
    }

    @Override
    public void getSignonInfo(final ResultCallback callback) {
        // Cached data is used only when signonFlag is 1 and signonInfo is set. Otherwise the token
        // is refreshed off the main thread.
        if(Global.signonFlag != 1 || Global.signonInfo == null){
            //get token and login
            PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  false!!!");
            new BackgroundTask() {

                @Override
                protected void doWork() {
                    // 刷新登录信息
                    AccountSync.refreshToken();

                    // The same check runs again after refreshToken, so success depends on the
                    // Global state that call leaves behind.
                    if (Global.signonFlag == 1 && Global.signonInfo != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("Token", Global.signonInfo.getToken());
                        bundle.putString("Name", Global.signonInfo.getLoginName());
                        bundle.putString("CustomerId",
                                "" + Global.signonInfo.getCustomerId());
                        bundle.putString("SubscriberId",
                                "" + Global.signonInfo.getSubscriberId());
                        PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  login sucess0!!!");
                        // Both outcomes are posted to the main thread, where a null callback is
                        // skipped.
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  login sucess1!!!");
                                    callback.onSuccess(bundle);
                                }
                            }
                        });
                    } else {
                        PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  login failed!!!");
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null){
                                    PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  login failed!!!");
                                    // Failure is reported with code 0.
                                    callback.onFailure("login failed", 0);
                                }
                            }
                        });
                    }
                }
            }.execute();
        }else{
            PayLog.info(Global.TAG, "getSignonInfo ::signonFlag  true!!!");
            // The cached path calls the callback synchronously on the caller's thread.
            Bundle bundle = new Bundle();
            bundle.putString("Token", Global.signonInfo.getToken());
            bundle.putString("Name", Global.signonInfo.getLoginName());
            bundle.putString("CustomerId",
                    "" + Global.signonInfo.getCustomerId());
            bundle.putString("SubscriberId",
                    "" + Global.signonInfo.getSubscriberId());
            PayLog.debug(Global.TAG, "getSignonInfo bundle keys:"+bundle.keySet());
            callback.onSuccess(bundle);
        }
    }

    @Override
    public void login(ResultCallback loginCallBack) {
        PayLog.debug(Global.TAG, "login ::start!!!");
        // The callback is stored in Global before any check, replacing any earlier login callback.
        Global.loginCallBack = loginCallBack;

        // 1.判断是否有对应登录apk是否安装
        if (SdkUtils.isAppInstalled(Global.accPkgNm)) {
            // When already signed on, success is reported at once with the same four keys that
            // getSignonInfo returns.
            if (Global.signonFlag == 1 && Global.signonInfo != null) {
                PayLog.debug(Global.TAG, "login ::true!!!");
                Bundle bundle = new Bundle();
                bundle.putString("Token", Global.signonInfo.getToken());
                bundle.putString("Name", Global.signonInfo.getLoginName());
                bundle.putString("CustomerId",
                        "" + Global.signonInfo.getCustomerId());
                bundle.putString("SubscriberId",
                        "" + Global.signonInfo.getSubscriberId());
                Global.loginCallBack.onSuccess(bundle);
            } else {
                PayLog.debug(Global.TAG, "login ::go activity!!!");
                Intent accIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application
                // context. REQUEST_LOGIN makes SDKActivity open the sign-on screen.
                accIntent.setClass(Global.sdkApp, SDKActivity.class);
                accIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                accIntent.putExtra("REQUEST", SDKActivity.REQUEST_LOGIN);
                Global.sdkApp.startActivity(accIntent);
            }
        } else {
            // If the account app is missing, the callback is stored but this method reports
            // neither outcome.
            PayLog.debug(Global.TAG, "login ::go appstore!!!");
            // 跳转应用商店
            SdkUtils.openAppStore(Global.accPkgNm);
        }

    }

    @Override
    public void pay(Intent intent, ResultCallback payCallBack) {
        // Payment checks only signonFlag == 1. Otherwise a toast is shown, and payCallBack is
        // neither stored nor called.
        if (Global.signonFlag == 1) {
            PayLog.debug(Global.TAG, "pay :: go activity!!!");
            Global.payCallBack = payCallBack;
            // The caller's own intent is retargeted to SDKActivity, so its extras travel with it
            // and are later forwarded to the payment app.
            intent.setClass(Global.sdkApp, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", SDKActivity.REQUEST_PAY);
            Global.sdkApp.startActivity(intent);
        } else
            Toast.makeText(Global.sdkApp,
                    "Please login first!!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Receivers are registered on the Application context, so they are tied to the application
     * rather than to any activity.
     */
    private void registerReceivers() {
        // 注册Account的广播接收器
        IntentFilter filterA = new IntentFilter();
        filterA.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        filterA.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        Global.sdkApp.registerReceiver(accountReceiver, filterA);

        IntentFilter filterS = new IntentFilter();
        filterS.addAction("android.intent.action.ACTION_PANEL_ON");
        filterS.addAction("android.intent.action.SCREEN_ON");
        Global.sdkApp.registerReceiver(strReceiver, filterS);

        // 注册绑定手机广播接收器
        if (!SdkUtils.isPhoneBound()) {
            phoneBindReceiver = new PhoneBindReceiver();
            IntentFilter filterP = new IntentFilter();
            filterP.addAction("com.zalmevik.hitv.hicloud.account.SECURITY");
            Global.sdkApp.registerReceiver(phoneBindReceiver, filterP);
        }
    }
}
