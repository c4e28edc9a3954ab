/*
 * Groups the ranking screen's Retrofit endpoint, its view callback and its presenter base type, so
 * the fragment and the presenter share one set of type parameters.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DollsRankingContract {

    interface DollsRankingApi {
        /**
         * Sends a GET with all four values as string query parameters; the fragment passes rank
         * type "1" and the page numbers as text.
         */
        @GET("userrank/toRankList")
        Call<BaseEntity<DollsRankingListEntity>> getRankList(@Query("sessionId") String sid, @Query("rankType") String rankType, @Query("page") String page, @Query("pageSize") String pageSize);
    }

    interface DollsRankingView extends BaseView {
        void showRankingList(DollsRankingListEntity rankingListEntity);
    }

    abstract class DollsRankingBasePresenter extends BasePresenter<DollsRankingApi, DollsRankingView> {

    }
}
