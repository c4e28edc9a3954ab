/*
 * Retrofit declarations for the login flow. One GET logs in with phone, device, push, third-party
 * and location fields and returns an Account, another asks for an SMS verification code, and a
 * third fetches a photo applet entry. Each method returns an unexecuted Call that the caller must
 * execute or enqueue.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.module.account.Account;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginService {

    /**
     * Parameters map by position onto the query names. Swapping two String arguments at a call
     * site still compiles but sends each value under the wrong name.
     */
    @GET("login/login")
    Call<Account> login(@Query("phone") String phone, @Query("imei") String imei,
                        @Query("model") String model, @Query("push_token") String push_token,
                        @Query("token") String token, @Query("os") String os,
                        @Query("downfrom") String downfrom, @Query("third_token") String third_token,
                        @Query("third_type") String third_type, @Query("third_nick") String third_nick,
                        @Query("verifycode") String verifycode, @Query("third_avatar") String third_avatar,
                        @Query("duimianId") String duimianId, @Query("appname") String appname,
                        @Query("version") String version, @Query("mac") String mac,
                        @Query("sex") String sex, @Query("country") String country,
                        @Query("province") String province, @Query("city") String city,
                        @Query("access_token") String access_token, @Query("openid") String openid);

    //发送手机验证码
    @GET("sys/sendSmsCode")
    Call<BaseEntity<String>> sendSmsCode(@Query("phone") String phone, @Query("type") String type
            , @Query("mac") String mac, @Query("version") String version);

    /**
     * The path segment is fixed in the annotation, so only from_type and from_user vary from call
     * to call.
     */
    @GET("api/applets_photo/6")
    Call<BaseEntity<String>> getPhotoApplet(@Query("from_type") String from_type, @Query("from_user") String from_user);
}
