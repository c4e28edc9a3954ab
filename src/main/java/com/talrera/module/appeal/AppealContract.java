/*
 * Groups the appeal screen's contract: the Retrofit endpoints, the callbacks the activity
 * implements, and the presenter's abstract operations. The presenter calls AppealApi and reports
 * back through AppealView.
 */
package com.talrera.module.appeal;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppealContract {

    interface AppealApi {

        /**
         * All values travel as query parameters; the reply wraps an AppealEntity.
         */
        @GET("userController/myAppeal")
        Call<BaseEntity<AppealEntity>> getMyAppeal(@Query("sessionId") String sessionId,
                                                   @Query("gameRecordId") String gameRecordId,
                                                   @Query("roomId") String roomId);

        /**
         * Submission is also a GET, so caption is sent URL-encoded in the query string. reasonId
         * receives the chosen row's id.
         */
        @GET("userController/meToAppeal")
        Call<BaseEntity> submitAppeal(@Query("sessionId") String sessionId,
                                      @Query("gameRecordId") String gameRecordId,
                                      @Query("problemName") String problemName,
                                      @Query("reasonId") String reasonId,
                                      @Query("caption") String caption);
    }

    interface AppealView extends BaseView {
        /**
         * badge is passed through unchanged from the network callback.
         */
        void onAppealLoaded(BaseEntity<AppealEntity> response, int badge);

        void onAppealSubmitted(String msg);
    }

    abstract class AppealPresenterBase extends BasePresenter<AppealApi, AppealView> {
        abstract void loadAppeal(String sessionId, String gameRecordId, String roomId);

        abstract void submitAppeal(String sessionId, String gameRecordId, String problemName, String reasonId, String caption);
    }
}
