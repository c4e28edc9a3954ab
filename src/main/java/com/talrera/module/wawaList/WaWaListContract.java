package com.talrera.module.wawaList;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.main.ReserveBaseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The type Wa wa list contract.
 */
public interface WaWaListContract {

    /**
     * The interface Wa wa list api.
     */
    interface WaWaListApi {

        /**
         * Gets doll room list.
         *
         * @param sign   会话id
         * @param start  开始
         * @param size   每页大小
         * @param dollId 娃娃id
         * @return the doll room list
         */
        @GET("roomController/dollRoomList")
        Call<BaseEntity<WaWaListBaseData>> getDollRoomList(
                @Query("sessionId") String sign,
                @Query("start") int start,
                @Query("pageSize") int size,
                @Query("dollId") String dollId);


        // 预约
        @GET("roomController/reserve")
        Call<ReserveBaseInfo> reserveRoom(@Query("sessionId") String sessionId,
                                          @Query("roomId") String roomId,
                                          @Query("isReserve") String isReserve,
                                          @Query("version") String version, // 版本
                                          @Query("isFree") String isFree); // 是否免费


    }

    /**
     * The interface Wa wa list view.
     */
    interface WaWaListView extends BaseView {

        /**
         * Show wa wa data.
         *
         * @param data the data
         */
        void showWaWaData(BaseEntity<WaWaListBaseData> data);

        /**
         * The second argument carries the list position given to reserveDoll, which
         * showReserveResult uses to index the room list.
         */
        void showReserveResult(ReserveBaseInfo info, int reserveType);
    }

    /**
     * The type Wa wa list presenter.
     */
    abstract class WaWaListPresenter extends BasePresenter<WaWaListApi, WaWaListView> {
        public abstract void loadWaWaList(String sessionId, int page, int pageSize, String dollId);

        public abstract void reserveDoll(String sessionId, String roomId, String isReserve, int position, String isFree);
    }
}
