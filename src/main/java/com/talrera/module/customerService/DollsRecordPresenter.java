/*
 * Requests one page of game records through the inherited mModule and reports the outcome to the
 * inherited mView. initRequest is empty, so nothing is fetched until requestDollsRecord is called.
 */
package com.talrera.module.customerService;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.module.myinfo.userdolls.UserDollsContract;
import com.talrera.net.NetCallback;

public class DollsRecordPresenter extends UserDollsContract.UserDollsPresenter {

    @Override
    protected void initRequest() {
    }

    public void requestDollsRecord(String sessionId, int page, int pageSize, String roomId) {
        mModule.getGameRecord(sessionId, page, pageSize, roomId).enqueue(new NetCallback(new BaseCallBack() {
            @Override
            public void onResult(Object result, int code) {
                handleRecordResult((BaseEntity<DollsRecordEntity>) result, code);
            }
            public void handleRecordResult(BaseEntity<DollsRecordEntity> resultBean, int code) {
                // Success needs both code 200 and non-null data; any other code, or 200 with null
                // data, goes to showLoadFail.
                if(code == 200 && resultBean.data != null) mView.showGetGameRecord(resultBean.data);
                else mView.showLoadFail();
            }
        }));
    }
}
