/*
 * Pairs a Retrofit GET that fetches one page of a room's catch records with the view callback that
 * receives the decoded page. The room id and paging values are all sent as strings.
 */
package com.talrera.module.dolls.dollscatchrecord;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A room's catch records: one paged endpoint and the view that shows a page.
 */
public interface DollsCatchRecordContract {

    interface DollsCatchRecordApi {
        /**
         * A relative path, resolved against the Retrofit base URL; all three arguments go into the
         * query string.
         */
        @GET("roomController/catchRecord")
        Call<BaseEntity<DollsCatchRecordEntity>> requestCatchRecords(@Query("roomId") String roomId, @Query("page") String page,
                                                                     @Query("pageSize") String pageSize);
    }

    interface DollsCatchRecordView extends BaseView {
        void showCatchRecordsList(DollsCatchRecordEntity entity);
    }
}
