/*
 * Declares the Retrofit endpoints for coupons, the personal center, the paged activity list, and
 * pop-up windows. Each method returns a Call that the caller must enqueue or execute. Every call
 * is keyed by a session id sent as the sessionId query parameter.
 */
package com.talrera.module.myinfo.act;

import com.talrera.bean.BaseEntity;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.myinfo.bean.MyInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ActApi {
    /**
     * 获取优惠券列表
     *
     * @param versionName 当前版本
     */
    @GET("vip/user_coupon")
    Call<CouponEntity> getUserCoupon(@Query("sessionId") String sid, @Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize, @Query("version") String versionName);

    /**
     * 获取个人中心数据
     */
    @GET("userController/myPersonalCenter")
    Call<MyInfo> getPersonalCenter(@Query("sessionId") String sid);

    /**
     * 活动中心
     *  activity_list
     */
    @GET("activity/activity_list")
    Call<BaseEntity<List<ActInfo>>> getActivityList(@Query("sessionId") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("version") String version, @Query("os") String os, @Query("downfrom") String downfrom);

    /**
     * 获取弹窗列表
     */
    @GET("activity/window_list")
    Call<BaseEntity<MainActBaseInfo>> getWindowList(@Query("sessionId") String sessionId, @Query("version") String version, @Query("os") String os, @Query("downfrom") String downform, @Query("lastTime") String lastTime);
}
