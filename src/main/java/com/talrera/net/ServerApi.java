/*
 * Declares further Retrofit GET endpoints for free play, task rewards and task lists, and for
 * creating flash-sale orders through three payment channels. Each method returns an unexecuted
 * Call. The WeiXin and Alipay order calls take the same five parameters and return their own bean
 * types unwrapped, while the Mi call uses camelCase query names and adds payType. hasFreePlay and
 * giveUpFreePlay return a raw BaseEntity, so callers get no typed data field.
 */
package com.talrera.net;

import com.talrera.bean.BaseEntity;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.MiPayInfo;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.module.task.TaskBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerApi {

    /**
     * 查询是否有免费游戏
     * @param key
     */
    @GET("game/hasFreePlay")
    Call<BaseEntity> hasFreePlay(@Query("sessionId") String key, @Query("roomId") String roomId);

    /**
     * 放弃免费游戏
     *
     * @param key
     */
    @GET("game/giveUpFreePlay")
    Call<BaseEntity> giveUpFreePlay(@Query("sessionId") String key);

    /**
     * Returns Reward directly rather than a BaseEntity, so the code, msg and amount are read from
     * Reward and its Data.
     */
    @GET("task/reward")
    Call<Reward> reward(@Query("sessionId") String session, @Query("taskId") String taskId);


    /**
     * Sends banner_id and seckill_id in snake_case, matching the Alipay call below.
     */
    @GET("wx/secKillUnifiedorder")
    Call<WeiXinPayInfoBean> secKillUnifiedorder(@Query("sessionId") String sessionId,
                                                      @Query("banner_id") String bannerId,
                                                      @Query("seckill_id") String seckillId,
                                                      @Query("platform") String platform,
                                                      @Query("site") String site
    );

    @GET("alipay/secKillCreateOrder")
    Call<AliPayBean> secKillCreateOrder(@Query("sessionId") String sessionId,
                                        @Query("banner_id") String bannerId,
                                        @Query("seckill_id") String seckillId,
                                        @Query("platform") String platform,
                                        @Query("site") String site
    );


    /**
     * Uses bannerId, seckillId and appname instead of the snake_case names and platform used by
     * the two calls above, and wraps the reply in BaseEntity.
     */
    @GET("mi/miTvsecKillCreateOrder")
    Call<BaseEntity<MiPayInfo>> secMiKillorder(@Query("sessionId") String sessionId,
                                                        @Query("bannerId") String bannerId,
                                                        @Query("seckillId") String seckillId,
                                                        @Query("appname") String appname,
                                                        @Query("site") String site,
                                                        @Query("payType") String payType
    );

    /**
     * The app version is sent with the session, and TaskBean is bound directly without a
     * BaseEntity wrapper.
     */
    @GET("task/userTasks")
    Call<TaskBean> userTasks(@Query("sessionId")String sessionId,
                             @Query("version")String version);

}
