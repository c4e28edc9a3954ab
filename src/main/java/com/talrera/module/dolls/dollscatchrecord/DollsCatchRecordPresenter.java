/*
 * Requests one page of a room's catch records, with the page start and count passed as strings. It
 * hands the records to the view when they arrive.
 */
package com.talrera.module.dolls.dollscatchrecord;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

/**
 * mvp presenter
 */

public class DollsCatchRecordPresenter extends IDollsCatchRecordMVP.Presenter {

    @Override
    protected void initRequest() {

    }

    @Override
    public void requestCatchRecords(String roomId, String pageBegin, String pageCount) {
        mModule.requestCatchRecords(roomId, pageBegin, pageCount).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollsCatchRecordEntity>>() {
            @Override
            public void onResult(BaseEntity<DollsCatchRecordEntity> dollsCatchRecordEntityBaseEntity, int resultCode) {
                // Only a 200 code with data updates the view. Any other outcome is dropped without
                // telling the view.
                if (resultCode == 200 && dollsCatchRecordEntityBaseEntity.data != null) {
                    mView.showCatchRecordsList(dollsCatchRecordEntityBaseEntity.data);
                }
            }
        }));
    }
}
