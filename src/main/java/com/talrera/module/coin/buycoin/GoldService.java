/*
 * Retrofit declarations for two GET calls keyed by the same session id. One reads gold conversion
 * info, and the other converts a given gold amount and returns the same info type.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoldService {
    @GET("amountController/myGold")
    Call<BaseEntity<GoldConvertInfo>> getMyGold(@Query("sessionId") String sessionId);

    @GET("amountController/ChangeGoldToAmount")
    Call<BaseEntity<GoldConvertInfo>> changeGoldToAmount(@Query("sessionId") String sessionId, @Query("gold") String gold);
}
