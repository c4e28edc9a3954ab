/*
 * Retrofit GET to userController/modifyNick, sending the session id and the new nick as query
 * parameters and returning a BaseBean.
 */
package com.talrera.module.myinfo.personalinfo;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NickApi {
    @GET("userController/modifyNick")
    Call<BaseBean> modifyNick(@Query("sessionId") String sessionId, @Query("nick") String nick);
}
