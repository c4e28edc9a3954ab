/*
 * Defines the ranking list contracts: Model is a Retrofit service whose methods map to GET
 * endpoints, the abstract Presenter is typed by Model and View, and the View receives the parsed
 * ranking entity.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IDollsRankingListMVP {

    // P层实现
    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Implementations send the request asynchronously and report success through
         * View.showRankingList.
         */
        public abstract void requestDollsRankingList(String session, String rankType, String startPage, String pageSize);
    }

    // M层接口
    interface Model {

        /**
         * Paging here is sent as int query values named start and pageSize.
         */
        @GET("roomController/rank")
        Call<BaseEntity<DollsRankingListEntity>> requestDollsRankingList(@Query("start") int startPage,
                @Query("pageSize") int pageSize);

        /**
         * Every parameter is a string and is passed through unchanged, so callers must format
         * numbers themselves.
         */
        @GET("userrank/toRankList")
        Call<BaseEntity<DollsRankingListEntity>> requestToRankList(@Query("sessionId") String sessionId,
                @Query("rankType") String rankType,
                @Query("page") String page,
                @Query("pageSize") String pageSize);


    }

    // v层实现
    interface View extends BaseView {

        void showRankingList(DollsRankingListEntity data);
    }


}
