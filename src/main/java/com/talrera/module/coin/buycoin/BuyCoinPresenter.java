/*
 * Fetches the coin purchase items for the buy-coin screen and passes the regular and activity
 * lists to the view. The request is enqueued, so the view is updated later from the callback and
 * not when this method returns.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

/**
 *
 * mvp presenter
 *
 */

public class BuyCoinPresenter extends IBuyCoinMVP.Presenter {

    @Override
    protected void initRequest() {

    }

    @Override
    public void requestPurcharseItem(String sessionId, String platform, String appname) {
        // otherpay is always sent as false from here.
        mModule.requestPurchaseItem(sessionId,platform,appname, false).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<PurchaseSumEntity>>() {
            @Override
            public void onResult(BaseEntity<PurchaseSumEntity> result, int resultCode) {
                // A missing body or missing data ends the callback quietly, and the view is not
                // told that anything failed.
                if(null == result || null == result.data) {
                    return;
                }
                PurchaseSumEntity data = result.data;
                mView.showPurcharseItem(data.purchaseItems, data.activityItems);
            }
        }));
    }
}
