/*
 * Declares the contract for the user's doll screens. Model holds two Retrofit GET endpoints: one
 * for recent game records and one for the dolls in a user's storage. View receives either result,
 * or a load-failure signal. Presenter declares the two request operations a concrete presenter
 * must implement.
 */
package com.talrera.module.myinfo.userdolls;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.customerService.bean.DollsRecordEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IUserDollsMVP {

    interface Model {
        /**
         * 刚才打过的娃娃记录
         */
        @GET("userController/getGameRecord")
        Call<BaseEntity<DollsRecordEntity>> requestGetGameRecord(@Query("sessionId") String sessionId, @Query("page") int pagenum, @Query("pageSize") int pagenumber, @Query("roomId") String roomType);

        /**
         * 请求用户仓库娃娃数据
         */
        @GET("roomController/userdolls")
        Call<BaseEntity<UserDollsEntity>> requestUserDollsInfo(@Query("userid") String userId, @Query("start") int start, @Query("pageSize") int pageSize);


    }

    interface View extends BaseView {
        void showUserDollsInfo(UserDollsEntity info);

        void showGetGameRecord(DollsRecordEntity info);

        /**
         * Takes no argument, so it does not say which of the two requests failed.
         */
        void showLoadFail();
    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void requestUserDollsInfo(String userid, int offset, int len);

        /**
         * 请求游戏记录
         */
        public abstract void requestGetGameRecord(String sessionId, int pagenum, int pagenumber, String roomType);
    }
}
