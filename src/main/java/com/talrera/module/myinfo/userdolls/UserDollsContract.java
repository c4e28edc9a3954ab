/*
 * Declares the pieces of a paged game-record screen. A Retrofit interface fetches records with
 * session id, page, page size and room id. The view receives either the parsed entity or a failure
 * signal, and the abstract presenter is typed over both.
 */
package com.talrera.module.myinfo.userdolls;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.customerService.bean.DollsRecordEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserDollsContract {


    interface GameRecordApi {
        @GET("userController/getGameRecord")
        Call<BaseEntity<DollsRecordEntity>> getGameRecord(@Query("sessionId") String sessionId, @Query("page") int page,
                                                          @Query("pageSize") int pageSize, @Query("roomId") String roomId);
    }


    interface UserDollsView extends BaseView {
        void showGetGameRecord(DollsRecordEntity dollsRecordEntity);

        void showLoadFail();
    }


    /**
     * No members of its own, so what it exposes comes from BasePresenter's generic API and view
     * types.
     */
    abstract class UserDollsPresenter extends BasePresenter<GameRecordApi, UserDollsView> {
    }
}
