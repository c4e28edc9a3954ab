/*
 * Declares Retrofit GET endpoints for login, addresses, announcements, red packets, dolls, orders,
 * tasks, promotions and switches. Each method returns an unexecuted Call that callers run with
 * enqueue or execute. Paths resolve against the base URL of the Retrofit instance that creates the
 * service. Most replies are wrapped in BaseEntity, while reportLog, region, float_icon,
 * getGameResult and reqGreeting bind their reply type directly. Retrofit leaves null query
 * arguments out of the URL, whereas int arguments are always sent.
 */
package com.talrera.net;

import com.google.gson.JsonObject;
import com.lljjcoder.bean.City;
import com.talrera.bean.BaseEntity;
import com.talrera.module.coin.buycoin.PayAgentRecordBean;
import com.talrera.module.dolls.Announcement;
import com.talrera.module.dolls.dollsorder.DefaultAddress;
import com.talrera.module.kefu.GreetingBean;
import com.talrera.module.main.Bean.HomeAct;
import com.talrera.module.main.FloatIconBean;
import com.talrera.module.mentorship.RecruitShare;
import com.talrera.module.myinfo.bean.OperationAct;
import com.talrera.module.myinfo.bean.UserInfo;
import com.talrera.module.myinfo.seckill.SecBanner;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.order.OrderInfo;
import com.talrera.module.wawajiLive.LotteryEntity;
import com.talrera.module.wawajiLive.RedPacketConfig;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DollService {

    //退出登录
    @GET("sys/outLogin")
    Call<BaseEntity<JSONObject>> logOut(@Query("username") String username, @Query("imei") String imei);

    //发送log
    @GET("log/index")
    Call<JSONObject> reportLog(@Query("user_id") String user_id, @Query("app") String app,
                               @Query("os") String os, @Query("fileid") String fileid);

    @GET("userController/api/convertDollScore")
    public Call<BaseEntity<JSONObject>> reqConvertCredit(@Query("sessionId") String sessionId,
                                              @Query("catchDolls") String dolls);

    @GET("userController/getDefaultAddr")
    Call<BaseEntity<DefaultAddress>> getDefaulAddr(@Query("userid") String userid);

    /**
     * The argument named username is sent as the sessionId query value, and the reply is bound
     * straight to City with no BaseEntity wrapper.
     */
    @GET("sys/api/region")
    Call<City> region(@Query("sessionId") String username);

    @GET("userController/api/bindingphone")
    Call<BaseEntity<JSONObject>> reqBindPhone(@Query("sessionId") String session, @Query("phone") String submail
            , @Query("sms") String smscode);

    @GET("bulletin/bulletin_list")
    Call<BaseEntity<Announcement>> reqAnnounce(@Query("platform") String platform);

    @GET("bulletin/redpackage_list")
    Call<BaseEntity<RedPacketConfig>> reqRedPacketConfig(@Query("platform") String platform);

    /**
     * The session, record id, red packet id and device imei all go into one lottery request; any
     * null value is dropped from the query rather than sent empty.
     */
    @GET("redpackage/lottery")
    Call<BaseEntity<LotteryEntity>> reqRedPacket(@Query("sessionId") String sessionId, @Query("recordId") String recordId, @Query("redpackage_id") String redpackage_id, @Query("imei") String imei);

    //虚拟娃娃
    @GET("roomController/userdolls")
    Call<BaseEntity<UserDollsEntity>> reqUserDolls(@Query("userid") String sessionId,
                                                   @Query("start") int page,
                                                   @Query("pageSize") int pageSize);

    @GET("userController/myPersonalCenter")
    Call<BaseEntity<UserInfo>> reqUserInfo(@Query("sessionId") String sessionId);

    @GET("sys/api/ad/float_icon")
    Call<FloatIconBean> float_icon(@Query("sessionId") String sessionId,
                                   @Query("version") String version,
                                   @Query("requestfrom") String requestfrom);

    /**
     * This method and reqOrderlist hit the same order/newOrderList path: this one sends status as
     * a String and no original parameter, while reqOrderlist sends an int status plus original.
     */
    @GET("order/newOrderList")
    Call<BaseEntity<OrderInfo>> requestAllOrder(@Query("sessionId") String sessionId,
                                                @Query("status") String status,
                                                @Query("page")int page,
                                                @Query("pageSize")int pageSize);

    @GET("order/newOrderList")
    Call<BaseEntity<OrderInfo>> reqOrderlist(@Query("sessionId") String sessionId,
                                             @Query("status") int status,
                                             @Query("original") int original,
                                             @Query("page") int page,
                                             @Query("pageSize") int pageSize);


    @GET("amountController/api/otherpayhistory")
    Call<BaseEntity<PayAgentRecordBean>> reqOtherBill(@Query("sessionId") String sessionId,
                                                      @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

    /**
     * The reply shares the SecBanner type with reqSeckill, so both are parsed by the same bean.
     */
    @GET("task/completeTask")
    Call<BaseEntity<SecBanner>> completeTask(@Query("sessionId") String sessionId, @Query("taskId") String taskId);

    /**
     * 获取游戏结果
     *
     * @param flow
     * @return
     */
    @GET("game/getGameResult")
    Call<GetGameResult> getGameResult(@Query("flow") String flow);

    @GET("master/recruitShare")
    Call<BaseEntity<RecruitShare>> reqCruitShare(@Query("sessionId") String sessionId);

    @GET("bulletin/seckill_banner_list")
    Call<BaseEntity<SecBanner>> reqSeckill(@Query("sessionId") String sessionId,
                                           @Query("platform") String platform,
                                           @Query("version") String version);


    /**
     * Same path as getGameResult, but data is read as a nullable Integer inside BaseEntity,
     * whereas GetGameResult's primitive int stays 0 when the field is missing.
     */
    @GET("game/getGameResult")
    Call<BaseEntity<Integer>> reqGameResult(@Query("flow") String flow);

    /**
     * data holds a list here, so an empty server array yields an empty List rather than null.
     */
    @GET("userController/home_activiy")
    Call<BaseEntity<List<HomeAct>>> reqHomeActivity(@Query("sessionId") String sessionId);

    @GET("sys/api/invitation_switch")
    Call<BaseEntity<OperationAct>> reqOperateAct(@Query("sessionId") String sessionId);


    /**
     * The tenant argument is URL-encoded and substituted for {tenant} in the path; a null tenant
     * makes Retrofit throw instead of omitting it.
     */
    @GET("Tenants/{tenant}/robots/visitor/greetings/app")
    Call<GreetingBean> reqGreeting(@Path("tenant") String tenant);


    /**
     * The reply is typed as Gson's JsonObject, so callers read individual switch values through
     * Gson's tree API.
     */
    @GET("switch/querySwitch")
    Call<BaseEntity<JsonObject>> reqSwitch(@Query("username") String userName, @Query("os") String os, @Query("downfrom") String downfrom, @Query("version") String version, @Query("type") String type);
}
