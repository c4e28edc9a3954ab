/*
 * Declares the contract for a room screen. RoomView is the view the presenter calls back with
 * parsed server replies. RoomApi is a Retrofit interface of GET endpoints whose query parameters
 * carry the session, room or machine ids. RoomPresenter ties both together through BasePresenter,
 * so a request method leads to a RoomApi call and its reply comes back as a RoomView callback.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.main.ReserveBaseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomContract {

    /**
     * Each callback receives a parsed server reply together with an int tag. showReserveResult
     * gets ReserveBaseInfo directly rather than wrapped in BaseEntity, matching the reserveRoom
     * return type.
     */
    interface RoomView extends BaseView {

        void showEnterRoom(BaseEntity<EnterRoomBaseInfo> data, int tag);

        void handleComeAgain(BaseEntity<GiveUpKeepEntity> data, int tag);

        void showReserveResult(ReserveBaseInfo data, int tag);

        void showAudienceList(BaseEntity<AudienceBaseInfo> data, int tag);

        void showRankInfo(BaseEntity<YuyueInfo> data, int tag);
    }

    /**
     * Retrofit maps each method to a GET on its path relative to the client's base URL, sending
     * every argument as the named query parameter. Callers obtain an instance from Retrofit.create
     * and enqueue the returned Call, as exitRoom in the room activity does.
     */
    interface RoomApi {
        @GET("roomController/outRoom")
        Call<BaseBean> leaveRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        @GET("roomController/enterRoom")
        Call<BaseEntity<EnterRoomBaseInfo>> enterRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId, @Query("version") String version);

        /**
         * Every flag here, including isReserve and isFree, goes over the wire as a string query
         * value.
         */
        @GET("roomController/reserve")
        Call<ReserveBaseInfo> reserveRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId, @Query("isReserve") String isReserve, @Query("version") String version, @Query("isFree") String isFree);

        @GET("userController/reserveRank")
        Call<BaseEntity<YuyueInfo>> getReserveRank(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        @GET("game/refuse")
        Call<BaseEntity<GiveUpKeepEntity>> refuseGame(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        /**
         * giveUpKeep and startGame identify the target by machine id rather than room id.
         */
        @GET("game/giveupKeep")
        Call<BaseEntity<GiveUpKeepEntity>> giveUpKeep(@Query("sessionId") String sessionId, @Query("machineId") String machineId);

        @GET("roomController/audienceList")
        Call<BaseEntity<AudienceBaseInfo>> getAudienceList(@Query("roomId") String roomId);

        /** Starts a round on the machine; the answer carries the round's flow. */
        @GET("game/start")
        Call<BaseEntity<FlowInfo>> startGame(@Query("sessionId") String sessionId, @Query("machineId") String machineId);
    }

    /**
     * BasePresenter is parameterized with RoomApi and RoomView, which binds these request methods
     * to those endpoints and callbacks.
     */
    abstract class RoomPresenter extends BasePresenter<RoomContract.RoomApi, RoomContract.RoomView> {
        public abstract void requestEnterRoom(String sessionId, String roomId);

        public abstract void requestAudienceList(String roomId);

        public abstract void requestReserve(String sessionId, String roomId, String isReserve, String isFree);

        public abstract void requestRankInfo(String sessionId, String roomId);

        public abstract void requestGiveUpKeep(String sessionId, String roomId);

        public abstract void requestComeAgain(String sessionId, String machineId);
    }
}
