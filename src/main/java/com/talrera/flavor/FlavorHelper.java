/*
 * Static hooks whose bodies are empty except for the two methods that run a payment through
 * PayTask.payV2 with the given order string.
 */
package com.talrera.flavor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talrera.module.base.BaseActivity;

import java.util.Map;

public class FlavorHelper {
    public static boolean FirstIssue;
    public static void initFlavor(Context context) {
    }

    public static void signInFlavor(Activity context) {

    }

    public static void connectFlavor(Context context) {
    }

    public static void payVip(Activity context, String tyPe, String money) {
    }

    public static void payCoin(BaseActivity baseActivity, String money, String ctType, String ctSum, String storeName) {
    }

    public static void payBaJi(String ua, String orderSn, String productPrice) {
    }

    public static void payByAli(final Activity act, final String orderInfo, final Handler mHandler, final int what) {
        final PayTask payTask = new PayTask(act);

        // payV2 returns its result map directly, so this blocks the calling thread until the
        // payment ends. The Message then carries the map to mHandler's thread under the caller's
        // what code.
        Map<String, String> result =  payTask.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = what;
        msg.obj = result;
        mHandler.sendMessage(msg);

    }

    public static Map playByAL(Activity act, String orderInfo) {
        final PayTask payTask = new PayTask(act);
        // Makes the same call without the Handler: the caller gets the map directly and chooses
        // the thread.
        return payTask.payV2(orderInfo, true);
    }

    public static void secKillCreateOrder(String idString, String address, String phone) {

    }
}
