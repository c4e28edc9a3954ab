/*
 * Carries out the contract's two requests with Retrofit's enqueue on mModule and hands each result
 * straight to mView. The load passes the whole response and badge through. The submit passes on
 * only the reply's message, which the view uses to judge success. initRequest has no setup to do.
 */
package com.talrera.module.appeal;

import com.talrera.bean.BaseEntity;
import com.talrera.net.Tcallback;

public class AppealPresenter extends AppealContract.AppealPresenterBase {

    @Override
    protected void initRequest() {

    }

    @Override
    void loadAppeal(String sessionId, String gameRecordId, String roomId) {
        mModule.getMyAppeal(sessionId, gameRecordId, roomId).enqueue(new Tcallback<BaseEntity<AppealEntity>>() {
            @Override
            public void onCallback(BaseEntity<AppealEntity> response, int badge) {
                mView.onAppealLoaded(response, badge);
            }
        });
    }

    @Override
    void submitAppeal(String sessionId, String gameRecordId, String problemName, String reasonId, String caption) {
        mModule.submitAppeal(sessionId, gameRecordId, problemName, reasonId, caption).enqueue(new Tcallback<BaseEntity>() {
            @Override
            public void onCallback(BaseEntity response, int badge) {
                // A null response becomes an empty message, which the view treats as a failed
                // submission.
                String msg = response == null ? "" : response.msg;
                mView.onAppealSubmitted(msg);
            }
        });
    }
}
