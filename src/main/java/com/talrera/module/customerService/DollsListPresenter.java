/*
 * Presenter for the user dolls contract in which only requestGetGameRecord does any work. It
 * enqueues the game-record request for a room page and then shows either the record or a load
 * failure.
 */
package com.talrera.module.customerService;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.module.myinfo.userdolls.IUserDollsMVP;
import com.talrera.net.NetCallback;

public class DollsListPresenter extends IUserDollsMVP.Presenter {

    @Override
    protected void initRequest() {

    }

    @Override
    public void requestUserDollsInfo(String userId, int startPage, int pageSize) {

    }

    @Override
    public void requestGetGameRecord(String sessionId, int startPage, int pageSize, String roomId) {
        mModule.requestGetGameRecord(sessionId, startPage, pageSize, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollsRecordEntity>>() {
            @Override
            public void onResult(BaseEntity<DollsRecordEntity> dollsRecordEntityBaseEntity, int resultCode) {
                // Any code other than 200 is treated as a failure, and the body is not read in
                // that case.
                if (resultCode != 200) {
                    mView.showLoadFail();
                    return;
                }
                // A 200 response that carries no data is also reported as a load failure.
                if (dollsRecordEntityBaseEntity.data != null) {
                    mView.showGetGameRecord(dollsRecordEntityBaseEntity.data);
                } else {
                    mView.showLoadFail();
                }
            }
        }));
    }
}
