/*
 * Short-lived activity that reads the REQUEST extra from the intent that launched it and starts
 * the matching screen: account sign-on, payment, phone binding, or an ad image shown for a few
 * seconds. Sign-on, payment and phone binding are started with startActivityForResult, so their
 * outcomes come back to onActivityResult. That method passes payment and phone-binding results to
 * the callbacks kept in Global, waits briefly for the sign-on flag after login, and then finishes
 * the activity. The request is dispatched in onResume, so the launching intent saved in onCreate
 * must already be set.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.AccountSync;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.util.SdkUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SDKActivity extends Activity {
    // 需要跳转的请求
    public static final int REQUEST_LOGIN = 1;
    /**
     * Each request code is used both as the REQUEST extra value and as the startActivityForResult
     * request code, so onActivityResult can branch on the same number.
     */
    public static final int REQUEST_PAY   = 2;
    public static final int REQUEST_AD    = 3;
    public static final int BIND_PHONE    = 4;

    /**
     * The launching intent is kept from onCreate. Its REQUEST extra picks the action, and for
     * payment all of its extras are forwarded to the payment app.
     */
    private Intent          requestIntent;

    private boolean loginPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through SdkUtils.getResId. showAd later looks up its
        // imageView.
        setContentView(SdkUtils.getResId("common_layout", "layout"));

        requestIntent = getIntent();
        
        PayLog.debug(Global.TAG, "SDKActivity ::onCreate!!!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayLog.debug(Global.TAG, "SDKActivity ::onResume!!!");
        // 获取跳转请求标志
        int request = requestIntent.getIntExtra("REQUEST", 0);
        PayLog.debug(Global.TAG, "SDKActivity ::REQUEST:"+request);
        // An absent REQUEST extra reads as 0, which matches no case, so nothing is started.
        switch (request) {
        // 跳转登录界面
            case REQUEST_LOGIN:
                startLogin();
                break;
            // 跳转支付
            case REQUEST_PAY:
                startPay();
                break;
            // 显示广告
            case REQUEST_AD:
                showAd();
                break;
            // 跳转绑定手机
            case BIND_PHONE:
                startSecurity();
                break;
            default:
                break;
        }

    }


    private void startSecurity() {
        Intent intent = new Intent();
        // This is an implicit action intent. Using BIND_PHONE as the request code routes its
        // result to the phone-binding branch of onActivityResult.
        intent.setAction("com.ju.my.ui.SecurityActivity");
        startActivityForResult(intent, BIND_PHONE);
    }

    private void startLogin() {
        PayLog.debug(Global.TAG, "SDKActivity ::toLogin!!!");

        Intent accIntent = new Intent(
                "com.zalmevik.hitv.hicloud.account.SIGNON");
        // The app key and secret stored by init are handed to the sign-on screen.
        Bundle bundle = new Bundle();
        bundle.putString("AppKey", Global.appKey);
        bundle.putString("AppSecret", Global.appSecret);
        bundle.putBoolean("isShowHistory", true);
        accIntent.putExtras(bundle);
        startActivityForResult(accIntent, REQUEST_LOGIN);
        loginPending = true;
    }

    private void startPay() {
        PayLog.debug(Global.TAG, "SDKActivity ::startPay!!!");
        // Payment starts only if the package in Global.payPkgNm is installed. Otherwise the app
        // store opens and no activity result follows, so payCallBack is not called from here.
        if (SdkUtils.isAppInstalled(Global.payPkgNm)) {
            Intent payIntent = new Intent();
            payIntent.setAction("com.zalmevik.hitv.payment.QC");
            payIntent.setPackage(Global.payPkgNm);
            // setPackage pins the target to the payment app. It then receives every extra the
            // caller put on the intent passed to pay.
            payIntent.putExtras(requestIntent.getExtras());
            startActivityForResult(payIntent, REQUEST_PAY);
        } else {
            SdkUtils.openAppStore(Global.payPkgNm);
        }
    }

    private void showAd() {
        PayLog.debug(Global.TAG, "SDKActivity ::showAd!!!");
        String adFilePath = requestIntent.getStringExtra("adFilePath");
        ImageView adView = (ImageView) findViewById(SdkUtils.getResId("imageView", "id"));
        // A bitmap load failure is only printed. The timer below still closes the page.
        try {
            adView.setImageBitmap(SdkUtils.loadBitmap(adFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 3秒后关闭广告页
        final Timer timer = new Timer();
        // The TimerTask runs on the timer's own thread after 3000 ms. It cancels the timer so that
        // thread ends, then finishes the activity.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                SDKActivity.this.finish();
            }
        }, 3000L);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayLog.info(Global.TAG, "SDKActivity ::onActivityResult requestCode:"+requestCode+",resultCode:"+resultCode);
        // Payment succeeds only with RESULT_OK and a payResult of SUCCESS or TRADE_SUCCESS.
        // RESULT_OK with any other or no payResult reports payFail, and any other result code
        // reports payCancel; both pass the result code along.
        if (requestCode == REQUEST_PAY) {
            if (Global.payCallBack != null) {
                if (resultCode == RESULT_OK) {
                    if (data != null
                            && ("SUCCESS".equals(data
                                    .getStringExtra("payResult")) 
                                    || "TRADE_SUCCESS".equals(data
                                            .getStringExtra("payResult")))) {
                        Bundle bundle = new Bundle();
                        // All result extras are copied into a fresh Bundle for the caller.
                        bundle.putAll(data.getExtras());
                        Global.payCallBack.onSuccess(bundle);
                    } else
                        Global.payCallBack.onFailure("payFail", resultCode);
                } else
                    Global.payCallBack.onFailure("payCancel", resultCode);
            }else PayLog.error(Global.TAG, "SDKActivity ::REQUEST_PAY callback is null!!!");
        }
        else if (requestCode == BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                if (Global.bindPhoneCallBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", "SUCCESS");
                    // Customer info is reloaded on a separate thread, so the success callback
                    // below can run before that reload finishes.
                    new Thread() {
                        @Override
                        public void run() {
                            AccountSync.loadCustomerInfo();
                        }
                    }.start();
                    Global.bindPhoneCallBack.onSuccess(bundle);
                }
            } else {
                if (Global.bindPhoneCallBack != null) {
                    Global.bindPhoneCallBack.onFailure("FAIL", resultCode);
                }
            }

        }else if(requestCode == REQUEST_LOGIN){
            PayLog.debug(Global.TAG, "SDKActivity ::REQUEST_LOGIN!!!"+resultCode);
            
            // While Global.signonFlag is still -1, this polls up to 5 times at 200 ms (about 1
            // second) on the main thread before finishing. An interrupted sleep does not count as
            // a try.
            int tryNum = 0;
            
            // 等待登录结果，最多等待5次
            while(Global.signonFlag == -1 && tryNum < 5){
                try {
                    Thread.sleep(200);
                    tryNum++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs for every request code, including unknown ones, so each returned result closes
        // the activity.
        finish();
    }
}
