/*
 * Groups the home screen's contract: a view interface that results are reported to, a Retrofit
 * service that the presenter calls, and an abstract presenter that ties the two together through
 * BasePresenter's type arguments. Each show method receives the parsed response together with a
 * status code from the network layer.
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

public interface MainContract {

    /**
     * Results are pushed into these methods from network callbacks. showHomeInfo is the only one
     * that receives no code.
     */
    interface MainView extends BaseView{

        void showWaWaData(BaseEntity<MainBaseDolls> data, int code);
        void showWaWaType(BaseEntity<DollTypeInfo> data, int code);
        void showBanner(BaseEntity<BannerBaseInfo> data, int code);
        void showLoginSignInfo(LoginSignBaseInfo data, int code);
        void showSignReward(LoginSignBaseInfo data, int code);
        void showHomeInfo(BaseEntity<HomeTvInfo> data);


    }

    /**
     * Every method returns a Call that has not run yet, and the presenter enqueues it.
     */
    interface MainService {

        @GET("roomController/dollTypeConf")
        Call<BaseEntity<DollTypeInfo>> getDollTypeConf();

        @GET("sys/sensitiveWord")
        Call<SensitiveWorldBean> getSensitiveWord(@Query("version") String version);

        /**
         * start and pageSize are sent as integers without change, and dollType selects the
         * category of dolls to list.
         */
        @GET("roomController/dollList")
        Call<BaseEntity<MainBaseDolls>> getDollList(@Query("sessionId") String sessionId, @Query("start") int start,
                                                    @Query("pageSize") int pageSize, @Query("dollType") String dolltype,
                                                    @Query("version") String version);

        @GET("userController/loginsign")
        Call<LoginSignBaseInfo> getLoginSign(@Query("sessionId") String sessionId, @Query("uuid") String uuid);

        /**
         * signVer is a plain string here. MainPresenterImpl always passes "2".
         */
        @GET("userController/signreward")
        Call<LoginSignBaseInfo> getSignReward(@Query("sessionId") String sessionId, @Query("uuid") String uuid,
                                              @Query("signVer") String signVer);

        @GET("userController/homeData")
        Call<BaseEntity<HomeTvInfo>> getHomeData(@Query("sessionId") String sessionId);

        @GET("userController/userbanner")
        Call<BaseEntity<BannerBaseInfo>> getUserBanner(@Query("sessionId") String sessionId, @Query("appname") String appname);

        @GET("login/marketIcon")
        Call<BaseEntity<MarketInfo>> getMarketIcon(@Query("version") String curVersion, @Query("platform") String platform);
    }

    /**
     * The two type arguments fix the service and view types. MainPresenterImpl calls MainService
     * methods on mModule and MainView methods on mView.
     */
    public abstract class MainPresenter extends BasePresenter<MainService, MainView>{

    }

}
