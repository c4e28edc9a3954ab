/*
 * Sends the invitation-code requests asynchronously and passes the results to the view. Each call
 * enqueues a Retrofit Call wrapped in NetCallback. The callback first dismisses loading and then
 * forwards data only when it passes the status checks.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class InputInvitationCodePresenter extends InputInvitationCodeContract.BaseInputPresenter {
    @Override
    protected void initRequest() {

    }


    public void submitInvitation(String sessionId, String inviteCode) {
        mModule.submitInvitation(sessionId, inviteCode).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object result, int callBackCode) {
                handleSubmitResult((BaseBean) result, callBackCode);
            }

            public void handleSubmitResult(BaseBean baseBean, int callBackCode) {
                mView.hideLoading();
                // The view only sees results whose callback status is 200; showSubmitResult then
                // branches on the body's own code.
                if (baseBean != null && callBackCode == 200) {
                    mView.showSubmitResult(baseBean);
                }
            }
        }));
    }

    public void queryInvitation(String sessionId) {
        mModule.queryInvitation(sessionId).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object result, int callBackCode) {
                handleQueryResult((BaseEntity<InvitationEntity>) result, callBackCode);
            }

            public void handleQueryResult(BaseEntity<InvitationEntity> invitationEntity, int callBackCode) {
                mView.hideLoading();
                if (invitationEntity != null) {
                    // Only a body code of 200 reaches showInvitationState; any other code just
                    // ends the loading state.
                    if(invitationEntity.code == 200){
                        // The Boolean is unboxed when it is passed to showInvitationState, which
                        // takes a primitive boolean.
                        Boolean invitationState = invitationEntity.data.invitation;
                        mView.showInvitationState(invitationState);
                    }
                }
            }
        }));

    }
}
