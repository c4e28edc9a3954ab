/*
 * Defines the home screen's contract in three nested parts. Model lists the Retrofit GET
 * endpoints, each returning a Call. View receives the parsed results. Presenter declares the
 * operations that a concrete presenter implements: it builds a Call from the Model, enqueues it
 * and passes the result to the matching View method. Presenter's parameters are narrower than
 * Model's, so the implementation must supply the remaining query values itself.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IMainMVP {

    interface Model {

        /**
         * 获取首页信息列表
         */
        @GET("userController/homeData")
        Call<BaseEntity<HomeTvInfo>> getHomeInfo(@Query("sessionId") String sessionId);

        /**
         * 登录签到
         */
        @GET("userController/loginsign")
        Call<LoginSignBaseInfo> getLoginSignInfo(@Query("sessionId") String sessionId, @Query("uuid") String uuid);

        /**
         * 签到奖励
         */
        @GET("userController/signreward")
        Call<LoginSignBaseInfo> signReward(@Query("sessionId") String sessionId, @Query("uuid") String uuid, @Query("signVer") String signVer);

        /**
         * 轮播banner
         */
        @GET("userController/userbanner")
        Call<BaseEntity<BannerBaseInfo>> getBanner(@Query("sessionId") String sessionId, @Query("appname") String appname);

        /**
         * 获取娃娃列表接口
         */
        @GET("roomController/dollList")
        Call<BaseEntity<MainBaseDolls>> getWaWaData(@Query("sessionId") String sessionId, @Query("start") int start, @Query("pageSize") int pagenumber, @Query("dollType") String dollType, @Query("version") String version);

        /**
         * 获取娃娃类型接口
         */
        @GET("roomController/dollTypeConf")
        Call<BaseEntity<DollTypeInfo>> getWaWaType();

        /**
         * 获取敏感词接口
         */
        @GET("sys/sensitiveWord")
        Call<SensitiveWorldBean> getSensitiveWorld(@Query("version") String version);

        /**
         * 获取市场图标接口
         */
        @GET("login/marketIcon")
        Call<BaseEntity<MarketInfo>> getMarketIcon(@Query("version") String version, @Query("platform") String platform);
    }

    /**
     * Every show method except showHomeInfo receives a message code alongside the response body.
     */
    interface View extends BaseView {
        void showLoginSignInfo(LoginSignBaseInfo data, int msgCode);

        void showSignReward(LoginSignBaseInfo data, int msgCode);

        void showBanner(BaseEntity<BannerBaseInfo> data, int msgCode);

        void showWaWaData(BaseEntity<MainBaseDolls> data, int msgCode);

        void showWaWaType(BaseEntity<DollTypeInfo> data, int msgCode);

        void showHomeInfo(BaseEntity<HomeTvInfo> data);

    }

    /**
     * signReward has no signVer parameter, and getBanner and getHomeInfo take no session id, so an
     * implementation must provide those values from somewhere other than its arguments.
     */
    public abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getLoginSignInfo(final String sessionId, String uuid);

        public abstract void signReward(final String sessionId, String uuid);

        public abstract void getBanner();

        /**
         * The Model call this maps to also needs a version query value, which the caller does not
         * pass here.
         */
        public abstract void getWaWaData(final String sessionId, final int start, final int pagenumber, final String dollId);

        public abstract void getWaWaType();

        public abstract void getHomeInfo();
    }

}
