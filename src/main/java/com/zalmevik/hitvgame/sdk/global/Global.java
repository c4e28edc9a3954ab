/*
 * Holds the SDK's process-wide state as static fields: broadcast action names, the host
 * Application, sign-on and customer results, caller callbacks and timing values. The receivers and
 * AccountSync read and write these fields directly, and exit() returns most of them to their
 * defaults.
 */
package com.zalmevik.hitvgame.sdk.global;

import android.app.Application;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.service.b;
import com.zalmevik.hitv.hicloud.service.c;
import com.zalmevik.hitvgame.sdk.callback.MessageCallback;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.zalmevik.hitvgame.sdk.callback.SdkMarker;
import com.jamdeo.tv.SystemManager;

import java.util.List;

public class Global {

    /**
     * AccountReceiver compares incoming actions with this value and marks the user signed out when
     * they match.
     */
    public static final String logoutAction = "com.zalmevik.hitv.hicloud.account.LOGOUT";

    public static final String newCustomerAction = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";

    public static final String PhoneBindAction = "com.zalmevik.hitv.hicloud.account.SECURITY";

    /**
     * STRReceiver refreshes the sign-on token on this action or on TV_PANEL_ON_ACTION.
     */
    public static final String SCREEN_ON_ACTION = "android.intent.action.SCREEN_ON";

    public static final String TV_PANEL_ON_ACTION = "android.intent.action.ACTION_PANEL_ON";

    /**
     * AccountSync builds its handler from this application's main looper when that class
     * initializes, so this must be set before AccountSync is first used.
     */
    public static Application sdkApp = null;

    public static String VERSION_NAME = "3.0.3";

    /**
     * Concatenated once at class initialization, so later changes to VERSION_NAME leave it
     * unchanged.
     */
    public static String TAG = "PAY_SDK" + VERSION_NAME;

    public static b baspService = null;

    public static c accountService = null;

    public static String accPkgNm = "com.zalmevik.hitv.hicloud.account";

    public static String payPkgNm = "com.zalmevik.hitv.payment";

    /**
     * appKey and appSecret are the selection arguments of the sign-on query in
     * AccountSync.refreshToken.
     */
    public static String appKey = null;

    public static String appSecret = null;

    public static String adFilePath = null;

    public static String adSavePath = null;

    /**
     * AccountSync sets -1 while a refresh runs, 1 when the provider row has flag 0, and 0
     * otherwise; a logout broadcast also sets 0.
     */
    public static int signonFlag = 0;

    public static SignonReplyInfo signonInfo = null;

    public static CustomerInfo customerInfo = null;

    public static MessageCallback accountChangeLisenner;

    public static ResultCallback loginCallBack = null;

    public static ResultCallback payCallBack = null;

    public static ResultCallback customerCallBack = null;

    public static SdkMarker gamePayCallBack = null;

    public static ResultCallback bindPhoneCallBack = null;

    public static List<String> payDomainList;

    public static long cacheTimeStamp;

    public static long starttime;

    public static SystemManager mSystemManager;

    public static boolean mSIsPolicyDone = false;

    public static SdkMarker mSGamePayCallBack;

    public static int mSMaxTimes = 50;

    public static int mSInterval = 5;

    public static int mSDelay = 3;

    public static long mOrderQueryPreTime = 0;

    public static boolean isApkCheckSafe = false;

    public static final String domainKey = "3rdpartyapplogdomain";

    public static final String payDomainKey = "pay.example";

    public static final String sdkAppKey = "YOUR_SDK_APP_KEY";

    public static final String sdkAppSecret = "YOUR_SDK_APP_SECRET";

    /**
     * accountChangeLisenner, VERSION_NAME, TAG, the package names, mSMaxTimes, mSInterval and
     * mSDelay keep their values across this reset.
     */
    public static void exit() {
        sdkApp = null;
        baspService = null;
        accountService = null;

        appKey = null;
        appSecret = null;
        adFilePath = null;
        adSavePath = null;

        signonFlag = 0;
        signonInfo = null;
        customerInfo = null;

        loginCallBack = null;
        payCallBack = null;
        customerCallBack = null;
        gamePayCallBack = null;

        bindPhoneCallBack = null;
        payDomainList = null;
        cacheTimeStamp = 0;

        starttime = 0;

        mSystemManager = null;
        mSIsPolicyDone = false;
        mSGamePayCallBack = null;

        mOrderQueryPreTime = 0;

        isApkCheckSafe = false;
    }

}
