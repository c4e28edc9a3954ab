/*
 * Sends the order screen's two requests through mModule and passes the results to mView. One
 * request saves the shipping address, coupon and express choice for a set of orders; the other
 * loads an order's doll list.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.NetCallback;
import com.talrera.util.ToastUtils2;

import java.util.List;

public class DollsOrderPresenter extends IDollsOrderMVP.Presenter {
    @Override
    protected void initRequest() {

    }

    @Override
    public void setCatchAddress(String sessionId, String orderIds, String toName, String phone, String addr, String province, String city, String area, final String remark, int couponId, int expressId) {

        // remark is declared final but is only passed on here; the response is handled in
        // onResult.
        mModule.setCatchAddress(sessionId, orderIds, toName, phone, addr, province, city, area, remark, couponId, expressId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<OrderEntity>>() {
            @Override
            public void onResult(BaseEntity<OrderEntity> entity, int code) {
                // The loading view is hidden before any check, so it closes on every outcome,
                // including a null entity.
                mView.hideLoadView();
                if (entity == null) {
                    ToastUtils2.showToast(App.mContext, "请求失败");
                    return;
                }

                // code is the transport status passed to onResult, and entity.code is the status
                // inside the body. Only when both are 200 does the view get data. A 200 response
                // with any other body code shows the body message, and a non-200 code shows
                // nothing.
                if (code == 200) {
                    if (entity.code == 200) {
                        mView.handleSetAddress(entity.data);
                    } else {
                        ToastUtils2.showToast(App.mContext, entity.msg);
                    }
                }
            }
        }));
    }

    @Override
    public void queryOrderInfo(String orderId) {


        mModule.queryOrderInfo(orderId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollOrderInfoEntity>>() {
            @Override
            public void onResult(BaseEntity<DollOrderInfoEntity> entity, int code) {
                // Only a non-empty doll list reaches the view. A non-200 code, a missing data
                // object or an empty list leaves the view unchanged, with no message.
                if (code == 200 && entity.data != null) {
                    List<UserDollsEntity.Dolls> queryList = entity.data.list;
                    if (queryList != null && queryList.size() > 0) {
                        mView.showAddrInfo(queryList);
                    }
                }
            }
        }));
    }
}
