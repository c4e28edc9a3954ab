/*
 * Process-wide static state shared across screens: login and kick-out flags, a maintenance flag,
 * announcement and VIP icon lists, red-packet config and game state. onResume and onPause record
 * activity class names, so isCurrentAct and isAppShown can tell which screen is in front. init
 * guarantees that App.myAccount holds a non-null Account with non-null data.
 */
package com.talrera.module.base;

import android.app.Activity;
import android.content.Context;

import com.talrera.bean.Data;
import com.talrera.bean.im.AfterPlayWindow;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.dolls.Announcement;
import com.talrera.module.main.MarketInfo;
import com.talrera.module.wawajiLive.GameState;
import com.talrera.module.wawajiLive.RedPacketConfig;

import java.util.List;

public class MyContext {

    public static RedPacketConfig redpackConfig = new RedPacketConfig();

    public static boolean inLogin;

    public static boolean beenKickOut = false;

    public static boolean isActivity = false;

    public static boolean showAfterPlayDialog = false;

    public static AfterPlayWindow afterPlay;

    public static boolean inKefuConversation = false;

    public static List<Announcement.Bean> announcement;

    public static boolean maintain = false;//服务器维护中

    /**
     * Set to the pausing activity's class name and cleared on every resume. It equals curActivity
     * only while that activity is paused and no other activity has resumed.
     */
    static String lastActivity = "";

    static String curActivity = "";

    public static List<MarketInfo.IconBean> vipIcon;

    public static GameState gameState = new GameState();

    /**
     * Call this from each activity's onResume. Clearing lastActivity makes isAppShown true again.
     */
    public static void onResume(Activity activity) {
        curActivity = activity.getClass().getName();
        lastActivity = "";
    }

    public static void onPause(Activity activity) {
        lastActivity = activity.getClass().getName();
    }

    public static boolean isCurrentAct(Activity activity) {
        return curActivity.equals(activity.getClass().getName());
    }

    public static boolean isCurrentAct(Class clazz) {
        return curActivity.equals(clazz.getName());
    }

    /**
     * When A resumes (cur=A, last empty), this is true. When A then pauses (last=A), it is false,
     * meaning nothing is in front. If B resumes next, cur=B and last is cleared, so it is true
     * again.
     */
    public static boolean isAppShown() {
        return !curActivity.equals(lastActivity);
    }

    public static void init(Context context) {

        // Double-checked: the outer test avoids locking once an account with data exists, and the
        // inner test under the class lock stops two threads from both creating one. The context
        // parameter is not read.
        if (App.myAccount == null || App.myAccount.data == null) {
            synchronized (MyContext.class) {

                if (App.myAccount == null || App.myAccount.data == null) {
                    App.myAccount = new Account();
                    App.myAccount.data = new Data();

                } else {
                    return;
                }

            }
        }
    }
}
