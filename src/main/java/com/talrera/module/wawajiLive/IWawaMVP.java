/*
 * Ties the room screen to its presenter. View adds a callback for a started round to
 * RoomContract's room view. Presenter, a BasePresenter over RoomContract's API and this View,
 * declares the room actions for entering, leaving, queueing, starting and giving up.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;

/**
 * The room contract of WawaPresenter: RoomContract's endpoints and view, plus starting a round.
 */
public interface IWawaMVP {

    interface View extends RoomContract.RoomView {
        void showStartGame(BaseEntity<FlowInfo> data, int tag);
    }

    abstract class Presenter extends BasePresenter<RoomContract.RoomApi, View> {
        public abstract void enterRoom(String sessionId, String roomId);

        public abstract void outRoom(String sessionId, String roomId);

        public abstract void getAudienceList(String roomId);

        public abstract void getReserveData(String sessionId, String roomId, String isReserve, String isFree);

        public abstract void getRankPeople(String sessionId, String roomId);

        /**
         * Unlike the other actions, this one is keyed by machine id rather than room id.
         */
        public abstract void startGame(String sessionId, String machineId);

        public abstract void giveUpGame(String sessionId, String roomId);

        public abstract void giveUpKeep(String sessionId, String roomId);
    }
}
