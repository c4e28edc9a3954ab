/*
 * Declares the view callbacks, the presenter base and the Retrofit service for the invitation-code
 * screen; the presenter calls the service and reports back through the view methods.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InputInvitationCodeContract {

    interface InputInvitationCodeView extends BaseView{
        void showSubmitResult(BaseBean baseBean);

        void showInvitationState(boolean invitationState);

        void hideLoading();

    }

    abstract class BaseInputPresenter extends BasePresenter<InvitationService, InputInvitationCodeView> {
    }

    /**
     * Both endpoints are GET requests that carry the session id as a query parameter; submission
     * also sends the typed code as inviteCode.
     */
    interface InvitationService {
        /**
         * 提交邀请码
         */
        @GET("chargeController/invitation")
        Call<BaseBean> submitInvitation(@Query("sessionId") String sessionId, @Query("inviteCode") String inviteCode);

        /**
         * 查询用户邀请码
         */
        @GET("chargeController/queryInvitation")
        Call<BaseEntity<InvitationEntity>> queryInvitation(@Query("sessionId") String sessionId);
    }
}
