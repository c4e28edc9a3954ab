/*
 * Holds process-wide state in static fields: the logged-in account, screen width, picture paths,
 * open activities and a Retrofit client per service. onCreate fills it in a set order. It reads
 * the saved environment, rebuilds the server addresses in AppConfig, then builds the Retrofit
 * clients from them before starting the other libraries. Activities register in myActivities so
 * that cleanAndKick can finish them all and send the user to login.
 */
package com.talrera.module.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrera.bean.im.XMPPMapping;
import com.talrera.common.share.core.ShareManager;
import com.talrera.flavor.FlavorHelper;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.module.account.Account;
import com.talrera.module.main.LoginActivity;
import com.talrera.util.SPUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.global.Global;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * The application: process-wide state (account, open activities, server clients) and start-up.
 */
public class App extends Application {

    /**
     * Set in onCreate. Static helpers that read app or mContext fail with NullPointerException if
     * called before that.
     */
    public static App app;
    public static Context mContext;
    public static Account myAccount;
    public static String curVersion = "";
    /** The channel the app was installed from; picks login and payment flavours. */
    public static String downLoadUrl = "xiaomitv.com";
    /** Base of the image paths the servers return. */
    public static String LOADIMAGE_URL = AppConfig.IMAGE_URL;
    /**
     * Starts from AppConfig's address and is reassigned by each AppConfig.switchEnvironment call.
     */
    public static String qiNiuUploadUrl = AppConfig.UPLOAD_URL;
    public static String SAVE_PIC_PATH;
    public static String ICON_PATH;
    public static int screen_width;
    public static MiAppInfo appInfo;
    public static ThirdPayProxy thirdPayProxy;
    public static List<XMPPMapping.Mapping> mapping;
    public static boolean isSwicthAccount = false;
    /**
     * A plain ArrayList with no locking, so addActivity, remove and the clean methods are meant
     * for one thread.
     */
    public static final List<Activity> myActivities = new ArrayList<>();

    public static Retrofit retrofit;
    public static Retrofit economicRetrofit;
    public static Retrofit gamehallRetrofit;
    public static Retrofit couponRetrofit;
    public static Retrofit activateRetrofit;
    public static Retrofit logRetrofit;
    public static Retrofit smallImage;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mContext = getApplicationContext();
        try {
            // Both a failed lookup and a null versionName leave curVersion as an empty string,
            // thanks to the check below.
            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (curVersion == null) curVersion = "";
        screen_width = getResources().getDisplayMetrics().widthPixels;
        // These paths are only built here; no directory is created.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        SAVE_PIC_PATH = root + "/talrera/pictures";
        ICON_PATH = root + "/talrera/icon";
        mapping = XMPPMapping.MAPPINGS;

        try {
            // A saved name that is not an Environment constant throws and is caught, so the
            // current environment stays.
            AppConfig.environment = AppConfig.Environment.valueOf((String) SPUtils.get(this, "environment", AppConfig.environment.name()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // switchEnvironment must run before initRetrofit, because the clients take their base URLs
        // from the addresses it rebuilds.
        AppConfig.switchEnvironment();
        AppConfig.initRetrofit();

        TalreraHttp.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ShareManager.getInstance().init();
        thirdPayProxy = ThirdPayProxy.instance(this);
        SdkApi.getInstance().init(this, Global.sdkAppKey, Global.sdkAppSecret);
        FlavorHelper.initFlavor(this);
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel. For example, 11 dp at density 1.5 gives 16.5 + 0.5, which
        // truncates to 17.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void addActivity(Activity activity) {
        myActivities.add(activity);
    }

    public static void remove(Activity activity) {
        myActivities.remove(activity);
    }

    /** Finishes every open activity. */
    public static void cleanBeforeKick() {
        // Iterates over a copy, so an activity that removes itself from myActivities during finish
        // cannot break the loop.
        for (Activity activity : new ArrayList<>(myActivities)) {
            activity.finish();
        }
        // Empties the list at once, without waiting for each activity to call remove.
        myActivities.clear();
    }

    /** Finishes every open activity and sends the user back to the login screen. */
    public static void cleanAndKick(Context context) {
        cleanBeforeKick();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TASK wipes that task, so the
        // login screen is left alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** The name of the process this code runs in, or "" when it cannot be found. */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and it is called again for the loop. With no
        // matching pid the result is an empty string.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return "";
    }
}
