/*
 * Declares a Retrofit GET endpoint that reports a client activation, sending the OS, device,
 * version, channel, key, signature and app name as query parameters.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ActivateService {

    /**
     * Each argument becomes one query parameter, and Retrofit leaves out any parameter whose value
     * is null.
     */
    @GET("client/activateuser/index")
    Call<BaseBean> activateUser(@Query("os") String os, @Query("imei") String imei,
                            @Query("version") String version, @Query("downfrom") String downfrom,
                            @Query("key") String key, @Query("sign") String sign,
                            @Query("appname") String appname);
}
