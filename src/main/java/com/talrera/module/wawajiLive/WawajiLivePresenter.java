/*
 * Sends room requests through mModule (entering a room, the audience list, reserving, the reserve
 * rank and two end-of-game choices) and forwards each reply to a matching method on mView. Every
 * call is enqueued asynchronously and wrapped in NetCallback, so a view method receives either the
 * parsed body with the HTTP status, or null with -1 when the request fails. mModule and mView come
 * from RoomContract.RoomPresenter and are used without null checks, so both must be attached
 * before any request method runs. No state is kept here between calls.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.NetCallback;

public class WawajiLivePresenter extends RoomContract.RoomPresenter{

    /**
     * Left empty, so nothing is fetched on setup and requests start only when one of the request
     * methods below is called.
     */
    @Override
    protected void initRequest() {

    }

    /**
     * 进入房间
     * @param roomId
     * @param userId
     */
    @Override
    public void requestEnterRoom(String roomId, String userId) {
        // App.curVersion is sent along with the room and user ids, and Retrofit on Android
        // delivers the reply on the main thread, so mView can update the UI directly.
        mModule.enterRoom(roomId, userId, App.curVersion)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<EnterRoomBaseInfo>>() {
                    @Override
                    public void onResult(BaseEntity<EnterRoomBaseInfo> result, int errorcode) {
                        handleEnterRoomResult(result,errorcode);
                    }

                    // result is null when the network call failed or the server returned a non-2xx
                    // status, so showEnterRoom has to handle a null body.
                    public void handleEnterRoomResult(BaseEntity<EnterRoomBaseInfo> result, int errorcode) {
                        mView.showEnterRoom(result,errorcode);
                    }
                }));
    }

    /**
     * 请求观众列表
     * @param flow
     */
    @Override
    public void requestAudienceList(String flow) {
        // Only the flow id is sent; this request carries no user or session id.
        mModule.getAudienceList(flow)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<AudienceBaseInfo>>() {
                    @Override
                    public void onResult(BaseEntity<AudienceBaseInfo> result, int errorcode) {
                        handleAudienceListResult(result,errorcode);
                    }

                    public void handleAudienceListResult(BaseEntity<AudienceBaseInfo> result, int errorcode) {
                            mView.showAudienceList(result,errorcode);
                    }
                }));
    }

    @Override
    public void requestReserve(String flow, String imei, String product_id, String sessionId) {
        // Unlike the other requests here, the reply type is ReserveBaseInfo itself rather than a
        // BaseEntity wrapper, and the session id and app version travel with the device imei and
        // product id.
        mModule.reserveRoom(flow, imei, product_id, App.curVersion, sessionId)
                .enqueue(new NetCallback<>(new BaseCallBack<ReserveBaseInfo>() {
                    @Override
                    public void onResult(ReserveBaseInfo result, int errorcode) {
                        handleReserveResult(result,errorcode);
                    }

                    public void handleReserveResult(ReserveBaseInfo result, int errorcode) {
                            mView.showReserveResult(result,errorcode);
                    }
                }));
    }

    @Override
    public void requestRankInfo(String flow, String userId) {
        mModule.getReserveRank(flow, userId)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<YuyueInfo>>() {
                    @Override
                    public void onResult(BaseEntity<YuyueInfo> result, int errorcode) {
                        handleRankInfoResult(result,errorcode);
                    }

                    public void handleRankInfoResult(BaseEntity<YuyueInfo> result, int errorcode) {
                        mView.showRankInfo(result,errorcode);
                    }
                }));
    }

    @Override
    public void requestGiveUpKeep(String flow, String userId) {
        // Both this method and requestComeAgain expect a GiveUpKeepEntity reply and report through
        // mView.handleComeAgain, so that view method receives the results of both refuseGame and
        // giveUpKeep.
        mModule.refuseGame(flow, userId)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
                    @Override
                    public void onResult(BaseEntity<GiveUpKeepEntity> result, int errorcode) {
                        handleGiveUpKeepResult(result,errorcode);
                    }

                    public void handleGiveUpKeepResult(BaseEntity<GiveUpKeepEntity> result, int errorcode) {
                            mView.handleComeAgain(result,errorcode);
                    }
                }));
    }

    @Override
    public void requestComeAgain(String flow, String userId) {
        mModule.giveUpKeep(flow, userId)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
                    @Override
                    public void onResult(BaseEntity<GiveUpKeepEntity> result, int errorcode) {
                        handleComeAgainResult(result,errorcode);
                    }

                    public void handleComeAgainResult(BaseEntity<GiveUpKeepEntity> result, int errorcode) {
                            mView.handleComeAgain(result,errorcode);
                    }
                }));
    }


}
