/*
 * Reads the sign-on token for appKey and appSecret from the account content provider into Global,
 * then keeps it fresh. refreshToken schedules its own rerun at 90% of the token lifetime. After a
 * confirmed sign-on it also schedules a customer-info load 200 ms later. Both follow-ups go
 * through a main-looper handler that hands the work to BackgroundTask, and each send first removes
 * any pending message of the same kind.
 */
package com.zalmevik.hitvgame.sdk.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitvgame.sdk.global.Global;

public class AccountSync {

    /**
     * Carries the latest token into HiCloudServiceFactory when loadCustomerInfo builds the account
     * service.
     */
    private static HiSDKInfo sdkInfo = new HiSDKInfo();

    // 101: refresh the sign-on token, 102: reload the customer info
    private static Handler handler = new Handler(Global.sdkApp.getMainLooper()) {
        // Runs on the main thread, so each case only dispatches the real work to the task
        // executor.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 101:
                new BackgroundTask() {
                    @Override
                    protected void doWork() {
                        refreshToken();
                    }
                }.execute();
                break;
            case 102:
                new BackgroundTask() {
                    @Override
                    protected void doWork() {
                        loadCustomerInfo();
                    }
                }.execute();
                break;
            default:
                break;
            }

        }
    };

    /**
     * An exception from the query is logged, leaves signonFlag at -1 and keeps the previous signonInfo.
     */
    public static void refreshToken() {
        // -1 marks a refresh in progress for readers of Global.signonFlag.
        Global.signonFlag = -1;
        PayLog.info(Global.TAG, "getToken ::0!!!");
        SignonReplyInfo replyInfo = new SignonReplyInfo();
        Cursor cursor = null;
        try {
            ContentResolver resolver = Global.sdkApp.getContentResolver();
            Uri uri = Uri.parse("content://com.zalmevik.hitv.hicloud.account/signon/");
            String selection = "AppKey=? AND AppSecret=?";
            String[] selectionArgs = {
                    Global.appKey, Global.appSecret
            };
            String sortOrder = "0";
            cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
            // No row, an unreadable first row or Reply 1 all mean not signed on: flag 0, no
            // sign-on info and no refresh scheduled.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                Global.signonFlag = 0;
                Global.signonInfo = null;
                return;
            }
            if (!cursor.moveToFirst()) {
                Global.signonFlag = 0;
                Global.signonInfo = null;
                return;
            }
            if (1 == cursor.getInt(cursor.getColumnIndex("Reply"))) {
                Global.signonFlag = 0;
                Global.signonInfo = null;
                return;
            }
            // The Reply column becomes the flag while reply is fixed at 0; only flag 0 yields
            // signonFlag 1 below.
            replyInfo.setReply(0);
            replyInfo.setFlag(cursor.getInt(cursor.getColumnIndex("Reply")));
            replyInfo.setToken(cursor.getString(cursor.getColumnIndex("Token")));
            replyInfo.setTokenExpireTime(cursor.getInt(cursor.getColumnIndex("ValidTime")));
            replyInfo.setLoginName(cursor.getString(cursor.getColumnIndex("Name")));
            replyInfo.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerId")));
            replyInfo.setSubscriberId(cursor.getInt(cursor.getColumnIndex("SubscriberId")));
            // Scheduled before the finally block closes the cursor, and only for a row that passed
            // the checks above.
            scheduleTokenRefresh(replyInfo);
        } catch (Exception e) {
            Log.e(Global.TAG, "getToken failed", e);
            return;
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }

        PayLog.info(Global.TAG, "getToken ::1!!!");
        Global.signonFlag = replyInfo.getFlag() == 0 ? 1 : 0;
        Global.signonInfo = replyInfo;

        if (Global.signonInfo != null) {
            sdkInfo.setToken(Global.signonInfo.getToken());
        }

        try {
            // Only a confirmed sign-on triggers the customer-info load, delayed 200 ms and
            // replacing any pending one.
            if (Global.signonFlag == 1) {
                handler.removeMessages(102);
                handler.sendEmptyMessageDelayed(102, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError err) {
            Log.e("getCustomerInfo", "NoClassDefFoundError", err);
        } catch (Throwable e) {
            Log.e("getCustomerInfo", "CEXX Throw", e);
        }

    }

    public static void loadCustomerInfo() {
        CustomerInfo customerInfo = null;
        PayLog.info(Global.TAG, "getCustomerInfo ::0!!!");
        // Cancels a pending delayed load so that a direct call is not followed by a duplicate.
        handler.removeMessages(102);
        // Rebuilt on each call so it uses the token that refreshToken last put into sdkInfo.
        Global.accountService = HiCloudServiceFactory.getAccountService(sdkInfo);
        // Up to three immediate attempts. A result counts only when it is non-null with reply 0,
        // and Global.customerInfo stays null after three misses.
        for (int i = 0; i < 3; i++) {
            customerInfo = Global.accountService.b();
            if ((customerInfo != null) && (customerInfo.getReply() == 0)) {
                Global.customerInfo = customerInfo;
                PayLog.info(Global.TAG, "getCustomerInfo ::1!!!");
                return;
            }
            Global.customerInfo = null;
        }

        PayLog.info(Global.TAG, "getCustomerInfo ::2!!!");
    }

    // Refreshes the token after 90% of its validity time (given in seconds)
    private static void scheduleTokenRefresh(SignonReplyInfo replyInfo) {
        // Drops any pending refresh so only the newest schedule counts.
        handler.removeMessages(101);
        // Example: a ValidTime of 7200 gives 7200 * 1000 * 9 / 10 = 6,480,000 ms, a refresh after
        // 108 minutes. The long literal keeps the arithmetic in long, and a ValidTime of 0
        // reschedules immediately.
        long interval = replyInfo.getTokenExpireTime() * 1000L * 9L / 10L;
        handler.sendEmptyMessageDelayed(101, interval);
    }

}
