package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.module.account.Account;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginModel {

    /**
     * All arguments are Strings matched by position, so swapping two of them still compiles and
     * sends wrong fields. Fields marked as nullable can be passed as null; Retrofit then drops
     * them from the URL.
     */
    @GET("login/login")
    Call<Account> login(
            @Query("phone") String phone,              //手机号
            @Query("imei") String imei,                //手机唯一id 可为空
            @Query("model") String model,              //手机型号 可为空
            @Query("push_token") String push_token,    //个推clientId 可为空
            @Query("token") String token,              //第三方登陆时使用 可为空
            @Query("os") String os,                    //系统编号 0为IOS， 1为安卓
            @Query("downfrom") String downfrom,        //分包包名,可用作统计 可为空
            @Query("third_token") String third_token,  //第三方登陆时使用 微信openid 可为空
            @Query("third_type") String third_type,    //第三方登陆时使用 和3配对（1：微信 2：微博 3：QQ） 可为空
            @Query("third_nick") String third_nick,    //第三方登陆时使用 微信名字 可为空
            @Query("verifycode") String verifycode,    //登陆验证码 登陆时必填
            @Query("third_avatar") String third_avatar,//第三方登陆时 微信头像 可为空
            @Query("duimianId") String duimianId,      //第三方登陆时 微信openid 可为空
            @Query("appname") String appname,          //可为空
            @Query("version") String version,          //手机安装版本 可为空
            @Query("mac") String mac,                  //手机mac地址 可为空
            @Query("sex") String sex,                  //性别
            @Query("country") String country,          //国籍
            @Query("province") String province,        //省
            @Query("city") String city,                //市
            @Query("access_token") String access_token,//第三方登陆时使用 微信token 可为空
            @Query("openid") String openid             //第三方登陆时使用 微信openid 可为空
    );

    /**
     * @param type    短信模板
     * @param mac     手机mac
     * @param version 当前app版本号
     */
    @GET("sys/sendSmsCode")
    Call<BaseEntity<String>> code(@Query("phone") String phone, @Query("type") String type, @Query("mac") String mac, @Query("version") String version);


    /**
     * The trailing path segment is fixed in the URL and cannot be changed per call. Only from_type
     * and from_user vary.
     */
    @GET("api/applets_photo/6")
    Call<BaseEntity<String>> smallImage(@Query("from_type") String from_type, @Query("from_user") String from_user);
}
