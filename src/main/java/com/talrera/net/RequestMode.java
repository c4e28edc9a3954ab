package com.talrera.net;

import com.talrera.bean.StartGameBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The test page's game server calls.
 */
public interface RequestMode {

    /** Starts a round on a machine; the answer carries the round's flow. */
    @GET("game/start")
    Call<StartGameBean> start(@Query("roomId") String roomId, @Query("userId") String userId);
}
