package com.talrera.module.main;

import com.google.gson.JsonObject;
import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Welcome-screen endpoints. width and height are plain ints, so every request carries both values,
 * even zeros.
 */
public interface IWelcomeModel {
    /**
     * @param os      系统版本号
     * @param lan     语言
     * @param width   屏幕宽
     * @param height  屏幕高
     * @param version app 当前版本
     * @param imei    macAdress or deviceId
     */
    @GET("client/welcome/index")
    Call<JsonObject> requestWelcomeAD(@Query("os") String os, @Query("lan") String lan, @Query("width") int width, @Query("height") int height, @Query("version") String version, @Query("imei") String imei, @Query("appname") String appName);

    /**
     * Every argument becomes a GET query parameter. Retrofit leaves a parameter out of the URL
     * when its value is null.
     */
    @GET("client/activateuser/index")
    Call<BaseBean> activateUser(@Query("os") String os, @Query("imei") String imei, @Query("version") String version, @Query("downfrom") String downfrom,
                                @Query("key") String key, @Query("sign") String sign, @Query("appname") String appName);
}
