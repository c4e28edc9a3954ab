/*
 * Fetches one ranking page through the contract's API and passes the parsed body to the view only
 * when the request succeeds.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class DollsRankingPresenter extends DollsRankingContract.DollsRankingBasePresenter {
    public void loadRankingList(String sid, String rankType, String page, String pageSize) {
        mModule.getRankList(sid, rankType, page, pageSize).enqueue(new NetCallback(new BaseCallBack<BaseEntity<DollsRankingListEntity>>() {
            @Override
            public void onResult(BaseEntity<DollsRankingListEntity> result, int code) {
                // A code other than 200 or a null data field ends the call with no view callback,
                // so the list keeps its current contents.
                if (code != 200 || result.data == null) return;
                mView.showRankingList(result.data);
            }
        }));
    }

    /**
     * Does nothing here; the fragment starts loading by calling loadRankingList.
     */
    @Override
    protected void initRequest() {

    }
}
