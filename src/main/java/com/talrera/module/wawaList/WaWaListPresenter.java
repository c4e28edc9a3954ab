/*
 * Presenter that turns list and reservation requests into network calls on mModule and hands each
 * reply to mView. Each call enqueues a NetCallback around a BaseCallBack whose onResult casts the
 * untyped result to the expected response type and forwards it unchanged; the status argument is
 * passed along but never read, so the view gets whatever result arrives.
 */
package com.talrera.module.wawaList;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.NetCallback;

/**
 * 娃娃列表数据presenter
 */

public class WaWaListPresenter extends WaWaListContract.WaWaListPresenter {

    @Override
    public void loadWaWaList(final String roomType, final int page, int pageSize, String type) {

        mModule.getDollRoomList(roomType, page, pageSize, type).enqueue(new NetCallback<>(new BaseCallBack() {

            @Override
            public void onResult(Object result, int status) {
                handleWaWaData((BaseEntity<WaWaListBaseData>) result, status);
            }

            public void handleWaWaData(BaseEntity<WaWaListBaseData> result, int status) {
                mView.showWaWaData(result);
            }
        }));
    }

    @Override
    public void reserveDoll(String username, String sign, String token, final int position, String isAnonymity) {
        // The position argument is only captured here so showReserveResult can tell the view which
        // list item the reply belongs to; the request also carries App.curVersion.
        mModule.reserveRoom(username, sign, token, App.curVersion, isAnonymity).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object result, int status) {
                handleReserveResult((ReserveBaseInfo) result, status);
            }

            public void handleReserveResult(ReserveBaseInfo reserveBaseInfo, int status) {
                mView.showReserveResult(reserveBaseInfo, position);
            }
        }));
    }

    @Override
    protected void initRequest() {
    }
}
