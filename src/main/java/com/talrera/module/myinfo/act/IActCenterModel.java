package com.talrera.module.myinfo.act;

import com.talrera.bean.BaseEntity;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.myinfo.bean.MyInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints for the activity center. page and pageSize are sent exactly as given, and nothing here
 * checks their range. A null lastTime is left out of the window_list request. getActData wraps a
 * list in BaseEntity, while the user info and coupon calls return their own beans directly.
 */
public interface IActCenterModel {

    /**
     * 获取用户账户信息
     *
     * @param sessionId sessionId 用户id
     * @return 返回用户账户信息
     */
    @GET("userController/myPersonalCenter")
    Call<MyInfo> getUserInfoData(@Query("sessionId") String sessionId);

    /**
     * 获取用户优惠券信息
     *
     * @param sessionId sessionId 用户id
     * @return 返回用户优惠券信息
     */
    @GET("vip/user_coupon")
    Call<CouponEntity> getUserCouponData(@Query("sessionId") String sessionId, @Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize, @Query("version") String version);

    /**
     * 获取活动列表数据
     *
     * @param sessionId sessionId
     * @param page      当前页数
     * @param pageSize  一页显示多少条数据
     * @param version   当前版本号
     * @param os        操作系统
     * @param downfrom  包名
     * @return 返回列表数据
     */
    @GET("activity/activity_list")
    Call<BaseEntity<List<ActInfo>>> getActData(@Query("sessionId") String sessionId, @Query("page") int page, @Query("pageSize") int pageSize, @Query("version") String version, @Query("os") String os, @Query("downfrom") String downfrom);

    /**
     * 获取首页签到以及翻牌数据
     *
     * @param sessionId sessionId
     * @param version   当前版本号
     * @param os        操作系统
     * @param downfrom  包名
     * @return 返回签到以及翻牌数据
     */
    @GET("activity/window_list")
    Call<BaseEntity<MainActBaseInfo>> getMainActData(@Query("sessionId") String sessionId, @Query("version") String version, @Query("os") String os, @Query("downfrom") String downfrom, @Query("lastTime") String lastTime);

}
