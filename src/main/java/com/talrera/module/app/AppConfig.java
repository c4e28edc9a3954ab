package com.talrera.module.app;

import android.arch.persistence.room.Room;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.ErrorCode;
import com.talrera.repository.AppDatabase;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Build and server configuration. Every server address comes from one setting, SERVER_HOST with
 * HTTP_PORT and IM_PORT, read from the system properties talrera.server.host, talrera.http.port and
 * talrera.im.port (default 127.0.0.1:8080 and 8993); each service is a path on that HTTP server.
 */
public class AppConfig {

    public enum Environment {DEVELOP, TEST, SIMUOPER, OPERATION}

    public static Environment environment = Environment.OPERATION;
    /** True when the app runs as the "duimian" plugin build. */
    public static boolean isPlugin = false;
    public static String appname = "";
    /** Umeng event reporting; off, since it would send data to an outside service. */
    public static boolean ENABLE_DATA_DOT = false;
    /** Debug logging and the environment switch on the login screen. */
    public static boolean IS_SHOW_LOG = false;

    public static String SERVER_HOST = "127.0.0.1";
    public static int HTTP_PORT = 8080;
    public static int IM_PORT = 8993;

    public static String SERVER_URL;
    public static String BASE_URL;
    public static String ECONOMIC_URL;
    public static String GAMEHALL_URL;
    public static String COUPON_URL;
    public static String ACTIVATE_URL;
    public static String LOG_URL;
    public static String APPLET_URL;
    public static String H5_URL;
    public static String IMAGE_URL;
    public static String UPLOAD_URL;

    public static String WX_LOGIN_ADDRESS;
    public static String USERAGREEMENT_URL;
    public static String QUESTION_URL;
    public static String QUESTION_URL_DUIMIAN;
    public static String H5_VIP_POWER;
    public static String H5_WORD_CUP;
    public static String ACTIVITY_0;
    /** Format: user id, then download channel. */
    public static String ZHIBOJIAN_DOWNLOAD_APP_QR;
    public static String DD_SINA_HOME_PAGE;

    public static AppDatabase appDatabase;

    static {
        switchEnvironment();
    }

    /**
     * Rebuilds every address from the server setting (the properties are read again, so a test or
     * launcher can move the servers). All environments share the one setting.
     */
    public static void switchEnvironment() {
        SERVER_HOST = System.getProperty("talrera.server.host", SERVER_HOST);
        HTTP_PORT = Integer.getInteger("talrera.http.port", HTTP_PORT);
        IM_PORT = Integer.getInteger("talrera.im.port", IM_PORT);
        SERVER_URL = "http://" + SERVER_HOST + ":" + HTTP_PORT + "/";
        BASE_URL = SERVER_URL + "api/";
        ECONOMIC_URL = SERVER_URL + "economic/";
        GAMEHALL_URL = SERVER_URL + "gamehall/";
        COUPON_URL = SERVER_URL + "coupon/";
        ACTIVATE_URL = SERVER_URL + "activate/";
        LOG_URL = SERVER_URL + "log/";
        APPLET_URL = SERVER_URL + "applet/";
        H5_URL = SERVER_URL + "h5/";
        IMAGE_URL = SERVER_URL + "img/";
        UPLOAD_URL = SERVER_URL + "upload/";
        App.LOADIMAGE_URL = IMAGE_URL;
        App.qiNiuUploadUrl = UPLOAD_URL;

        WX_LOGIN_ADDRESS = H5_URL + "wxlogin";
        USERAGREEMENT_URL = H5_URL + "agreement";
        QUESTION_URL = H5_URL + "question";
        QUESTION_URL_DUIMIAN = H5_URL + "question?app=duimian";
        H5_VIP_POWER = H5_URL + "vip/power";
        H5_WORD_CUP = H5_URL + "worldcup";
        ACTIVITY_0 = H5_URL + "activity?flow=";
        ZHIBOJIAN_DOWNLOAD_APP_QR = H5_URL + "download?uid=%s&from=%s";
        DD_SINA_HOME_PAGE = H5_URL + "weibo";
    }

    /** Builds the Retrofit client of each service from the current addresses. */
    public static void initRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(AppConfig::postSessionError)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        App.retrofit = buildRetrofit(client, BASE_URL);
        App.economicRetrofit = buildRetrofit(client, ECONOMIC_URL);
        App.gamehallRetrofit = buildRetrofit(client, GAMEHALL_URL);
        App.couponRetrofit = buildRetrofit(client, COUPON_URL);
        App.activateRetrofit = buildRetrofit(client, ACTIVATE_URL);
        App.logRetrofit = buildRetrofit(client, LOG_URL);
        App.smallImage = buildRetrofit(client, APPLET_URL);
    }

    /**
     * Posts a session error of any answer (code 302: sessionId invalid, 304: login expired) on the
     * EventBus, where the top BaseActivity handles it: 302 logs in again with the token, 304 goes
     * back to the login screen.
     */
    private static Response postSessionError(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        try {
            int code = JSON.parseObject(response.peekBody(1 << 20).string()).getIntValue("code");
            if (code == 302 || code == 304) {
                EventBus.getDefault().post(new ErrorCode(code));
            }
        } catch (Exception ignored) {
            // not a JSON object answer
        }
        return response;
    }

    private static Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Opens the local database of this user, closing the one of a previous user. */
    public static synchronized void initDataBase(String userId) {
        String name = "talrera_" + userId + ".db";
        if (appDatabase != null) {
            if (name.equals(appDatabase.getOpenHelper().getDatabaseName())) return;
            appDatabase.close();
        }
        appDatabase = Room.databaseBuilder(App.mContext, AppDatabase.class, name)
                .allowMainThreadQueries()
                .build();
    }
}
