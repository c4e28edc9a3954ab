/*
 * Turns each view request in the doll machine room into one network call on the inherited module
 * and hands the parsed reply straight back to the inherited view. Every method follows the same
 * path: build the call, queue it with enqueue, wrap a BaseCallBack in a NetCallback, and forward
 * the result and result code to one view method. The presenter keeps no state of its own between
 * calls, and nothing orders these calls here. The server decides the meaning of each reply.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.NetCallback;

public class WawaPresenter extends IWawaMVP.Presenter {
    /**
     * Left empty, so no request is sent from this hook.
     */
    @Override
    protected void initRequest() {

    }

    @Override
    public void enterRoom(String sessionId, String roomId) {
        // The client version from App.curVersion is sent with the session and room ids.
        this.mModule.enterRoom(sessionId, roomId, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<EnterRoomBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<EnterRoomBaseInfo> result, int resultCode) {
                WawaPresenter.this.mView.showEnterRoom(result, resultCode);
            }
        }));
    }

    @Override
    public void outRoom(String sessionId, String roomId) {
        // The leave reply is dropped, so the view is never told whether leaving worked.
        this.mModule.leaveRoom(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean result, int resultCode) {
            }
        }));
    }

    @Override
    public void getAudienceList(String roomId) {
        this.mModule.getAudienceList(roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<AudienceBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<AudienceBaseInfo> result, int resultCode) {
                WawaPresenter.this.mView.showAudienceList(result, resultCode);
            }
        }));
    }

    @Override
    public void getReserveData(String sessionId, String roomId, String isReserve, String isFree) {
        // The argument order differs from this method's own: the version goes between isReserve
        // and isFree.
        this.mModule.reserveRoom(sessionId, roomId, isReserve, App.curVersion, isFree).enqueue(new NetCallback<>(new BaseCallBack<ReserveBaseInfo>() {
            @Override
            public void onResult(ReserveBaseInfo result, int resultCode) {
                WawaPresenter.this.mView.showReserveResult(result, resultCode);
            }
        }));
    }

    @Override
    public void getRankPeople(String sessionId, String roomId) {
        // The rank list comes from the module's reservation-rank call and arrives as a YuyueInfo
        // entity.
        this.mModule.getReserveRank(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<YuyueInfo>>() {
            @Override
            public void onResult(BaseEntity<YuyueInfo> result, int resultCode) {
                WawaPresenter.this.mView.showRankInfo(result, resultCode);
            }
        }));
    }

    @Override
    public void startGame(String sessionId, String machineId) {
        // This call takes a machine id, where the other room calls take a room id; the FlowInfo in
        // the reply goes to showStartGame.
        this.mModule.startGame(sessionId, machineId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<FlowInfo>>() {
            @Override
            public void onResult(BaseEntity<FlowInfo> result, int resultCode) {
                WawaPresenter.this.mView.showStartGame(result, resultCode);
            }
        }));
    }

    @Override
    public void giveUpGame(String sessionId, String roomId) {
        // The refuse call and giveUpKeep both return a GiveUpKeepEntity and both go to
        // handleComeAgain, so the callback alone does not show which request answered.
        this.mModule.refuseGame(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
            @Override
            public void onResult(BaseEntity<GiveUpKeepEntity> result, int resultCode) {
                WawaPresenter.this.mView.handleComeAgain(result, resultCode);
            }
        }));
    }

    @Override
    public void giveUpKeep(String sessionId, String roomId) {
        // Same handling as giveUpGame, only the module call differs.
        this.mModule.giveUpKeep(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
            @Override
            public void onResult(BaseEntity<GiveUpKeepEntity> result, int resultCode) {
                WawaPresenter.this.mView.handleComeAgain(result, resultCode);
            }
        }));
    }
}
