/*
 * Retrofit declaration of a paged GET for point-card history. Retrofit sends each argument,
 * including the page start and size, as a query parameter.
 */
package com.talrera.module.coin.buycoin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BillService {
    @GET("chargeController/pointCardHistory")
    Call<BillsBean> loadBills(@Query("sessionId") String sessionId, @Query("start") String start, @Query("pageSize") String size, @Query("version") String version);
}
