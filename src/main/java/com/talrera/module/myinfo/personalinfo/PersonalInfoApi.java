/*
 * Groups Retrofit declarations for the profile screen. The nested AvatarApi sends a GET to
 * userController/modifyAvatar with the session id and the new avatar URL.
 */
package com.talrera.module.myinfo.personalinfo;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PersonalInfoApi {
    interface AvatarApi {
        @GET("userController/modifyAvatar")
        Call<BaseBean> modifyAvatar(@Query("sessionId") String sessionId,
                                    @Query("avatar") String avatar);
    }
}
