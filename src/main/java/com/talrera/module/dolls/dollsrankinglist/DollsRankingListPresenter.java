/*
 * Fetches one page of the ranking list through the model's toRankList request and passes the
 * parsed data to the view once the request completes asynchronously.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

import retrofit2.Call;

public class DollsRankingListPresenter extends IDollsRankingListMVP.Presenter {
    @Override
    protected void initRequest() {

    }

    @Override
    public void requestDollsRankingList(String sessionId, String rankType, String startpage, String pageSize) {
        // All four arguments are strings and are sent unchanged as query parameters, so startpage
        // goes out as the "page" parameter.
        Call<BaseEntity<DollsRankingListEntity>> call = mModule.requestToRankList(sessionId,rankType,startpage,pageSize);
        call.enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollsRankingListEntity>>() {
            @Override
            public void onResult(BaseEntity<DollsRankingListEntity> response, int rspCode) {
                // The view is called only for status 200 with non-null data; any other result is
                // dropped and the view gets no callback.
                if (rspCode == 200 && response.data != null) {
                    mView.showRankingList(response.data);
                }
            }
        }));
    }
}
