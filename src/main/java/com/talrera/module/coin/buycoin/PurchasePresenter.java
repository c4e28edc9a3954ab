/*
 * Loads purchase items through the module cast to the buy-coin API and passes the basic and
 * activity lists to the view. A null response or null data is ignored, and the view is not called.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class PurchasePresenter extends BuyCoinContract.BuyCoinPresenter {

    /**
     * Nothing is requested at init; loading waits for an explicit loadPurchaseItems call.
     */
    @Override
    protected void initRequest() {
    }

    public void loadPurchaseItems(String sessionId, String platform, String version) {
        BuyCoinContract.BuyCoinApi api = (BuyCoinContract.BuyCoinApi) mModule;

        api.getPurchaseItem(sessionId, platform, version, false)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<PurchaseSumEntity>>() {
                    @Override
                    public void onResult(BaseEntity<PurchaseSumEntity> data, int index) {
                        if (data != null && data.data != null) {
                            PurchaseSumEntity sumEntity = data.data;
                            ((BuyCoinContract.BuyCoinView) mView).showPurcharseItem(sumEntity.purchaseItems,sumEntity.activityItems);
                        }
                    }
                }));
    }
}
