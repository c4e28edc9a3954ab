/*
 * Retrofit declaration of the feedback submission, sent as a GET to userController/userSuggest
 * with every argument as a query parameter; the response body is parsed as BaseBean.
 */
package com.talrera.module.myinfo.feedback;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeedbackApi {
    /**
     * Arguments bind by position, so callers must keep this order; FeedbackActivity passes the
     * user id for "username". Retrofit omits a query parameter whose value is null, while an empty
     * string is still sent as an empty value.
     */
    @GET("userController/userSuggest")
    Call<BaseBean> submitFeedback(@Query("username")String conte,
                                   @Query("message")String message,
                                   @Query("image")String image,
                                   @Query("version")String version,
                                   @Query("os")String os,
                                   @Query("firmware")String firmware,
                                   @Query("model")String model,
                                   @Query("downfrom")String downFrom,
                                   @Query("date")String date,
                                   @Query("appname")String appName,
                                   @Query("sdcard")String sdcard
                                 );
}
