/*
 * Declares the Retrofit endpoints, the view callback and the presenter base for buying coin and
 * VIP items and for creating and querying payment orders, grouped as model, view and presenter
 * parts of one contract. Each BuyCoinApi method only builds a Call. Nothing is sent until a caller
 * executes or enqueues that Call, and each relative path is resolved against the base URL of
 * whatever Retrofit instance creates the interface. The generic type of each Call decides what the
 * response body is parsed into: some are wrapped in BaseEntity, others are parsed straight into a
 * bean. BuyCoinPresenter is typed by BasePresenter over BuyCoinApi as its model and BuyCoinView as
 * its view.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.vip.bean.VipInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Members of an interface are implicitly public and static, so the nested interfaces and the
 * abstract presenter class are used as BuyCoinContract.BuyCoinApi and so on, without any instance
 * of the outer type.
 */
public interface BuyCoinContract {
    //充值 模型层
    interface BuyCoinApi {
        @GET("amountController/purchaseItem")
        Call<BaseEntity<PurchaseSumEntity>> getPurchaseItem(@Query("sessionId") String sid,
                                                            @Query("platform") String idex,
                                                            @Query("appname") String appname,
                                                            @Query("otherpay") boolean otherpay);

        /**
         * Uses the same path as getPurchaseItem but sends no appname and parses the body as a
         * BaseEntity wrapping a list of PayAgentItem. Retrofit cannot choose the type from the
         * request, so the caller has to pick the method whose type matches what the server returns
         * for these parameters.
         */
        @GET("amountController/purchaseItem")
        Call<BaseEntity<List<PayAgentItem>>> getPurchaseAgentItems(@Query("sessionId") String sid,
                                                                   @Query("platform") String idex,
                                                                   @Query("otherpay") boolean otherpay);

        /**
         * Sends the same session, platform and appname trio as getPurchaseItem, and the body is
         * parsed as a BaseEntity wrapping one VipInfo.
         */
        @GET("amountController/vipItem")
        Call<BaseEntity<VipInfo>> getVipItems(@Query("sessionId") String sessionId,
                                              @Query("platform") String platform,
                                              @Query("appname") String appname);

        /**
         * Like getMyAmount below, this sends only the session id, and its body is parsed straight
         * into CouponBean with no BaseEntity wrapper.
         */
        @GET("amountController/chargeCoupon")
        Call<CouponBean> getChargeCoupon(@Query("sessionId") String sessionId);

        @GET("amountController/myAmount")
        Call<MyLeBiBean> getMyAmount(@Query("sessionId") String sessionId);

        /**
         * Besides session, platform and appname, this is the only endpoint that also sends a
         * version parameter. The body is parsed directly into HoldMachine.
         */
        @GET("amountController/holdMachineItem")
        Call<HoldMachine> getHoldMachineItem(@Query("sessionId") String sessionId,
                                             @Query("platform") String platform,
                                             @Query("appname") String appname,
                                             @Query("version") String version);

        /**
         * Six methods share order/holdMachineCreateOrder. They differ only in whether isQR is sent
         * and in the type the body is parsed into, so the payType the caller passes must agree
         * with the method chosen. This one parses a BaseEntity wrapping MiPayInfo, the same type
         * createMiCoinOrVipOrder returns.
         */
        @GET("order/holdMachineCreateOrder")
        Call<BaseEntity<MiPayInfo>> createHoldMachineMiPayOrder(@Query("payType") String payType,
                                                                @Query("sessionId") String sessionId,
                                                                @Query("machineId") String machineId,
                                                                @Query("productId") String productId,
                                                                @Query("platform") String platform,
                                                                @Query("appname") String appname);

        /**
         * Adds isQR as a String, so the caller controls its exact text, and a null isQR drops the
         * parameter. The body is parsed directly into AliPayBean, as in createAliPayOrder.
         */
        @GET("order/holdMachineCreateOrder")
        Call<AliPayBean> createHoldMachineAliPayOrder(@Query("payType") String payType,
                                                      @Query("sessionId") String sessionId,
                                                      @Query("machineId") String machineId,
                                                      @Query("productId") String productId,
                                                      @Query("platform") String platform,
                                                      @Query("appname") String appname,
                                                      @Query("isQR") String isQR);

        /**
         * Takes the same parameters as createHoldMachineAliPayOrder, isQR included. The body is
         * parsed into WeiXinPayInfoBean, the type createWeiXinUnifiedOrder also returns.
         */
        @GET("order/holdMachineCreateOrder")
        Call<WeiXinPayInfoBean> createHoldMachineWeiXinOrder(@Query("payType") String payType,
                                                             @Query("sessionId") String sessionId,
                                                             @Query("machineId") String machineId,
                                                             @Query("productId") String productId,
                                                             @Query("platform") String platform,
                                                             @Query("appname") String appname,
                                                             @Query("isQR") String isQR);

        /**
         * Sends no isQR. The body is parsed as a BaseEntity wrapping DangBeiInfo, the type
         * createDangBeiCoinOrVipOrder also returns.
         */
        @GET("order/holdMachineCreateOrder")
        Call<BaseEntity<DangBeiInfo>> createHoldMachineDangBeiOrder(@Query("payType") String payType,
                                                                    @Query("sessionId") String sessionId,
                                                                    @Query("machineId") String machineId,
                                                                    @Query("productId") String productId,
                                                                    @Query("platform") String platform,
                                                                    @Query("appname") String appname);

        /**
         * Pairs with createHisenseCoinOrVipOrder: both parse a BaseEntity wrapping HxPayInfo.
         */
        @GET("order/holdMachineCreateOrder")
        Call<BaseEntity<HxPayInfo>> createHoldMachineHxPayOrder(@Query("payType") String payType,
                                                                @Query("sessionId") String sessionId,
                                                                @Query("machineId") String machineId,
                                                                @Query("productId") String productId,
                                                                @Query("platform") String platform,
                                                                @Query("appname") String appname);

        /**
         * Pairs with createKukaiCoinOrVipOrder: both parse a BaseEntity wrapping ChungweiInfo.
         */
        @GET("order/holdMachineCreateOrder")
        Call<BaseEntity<ChungweiInfo>> createHoldMachineChungweiOrder(@Query("payType") String payType,
                                                                      @Query("sessionId") String sessionId,
                                                                      @Query("machineId") String machineId,
                                                                      @Query("productId") String productId,
                                                                      @Query("platform") String platform,
                                                                      @Query("appname") String appname);

        /**
         * Takes ten parameters. Among them are requestId, timestamp, productType and couponId,
         * which the hold-machine order methods do not send. Any of these passed as null is left
         * out of the URL.
         */
        @GET("wx/unifiedorder")
        Call<WeiXinPayInfoBean> createWeiXinUnifiedOrder(@Query("requestId") String requestId,
                                                         @Query("sessionId") String sessionId,
                                                         @Query("productId") String productId,
                                                         @Query("downFrom") String downFrom,
                                                         @Query("platform") String platform,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("appname") String appname,
                                                         @Query("productType") String productType,
                                                         @Query("couponId") String couponId,
                                                         @Query("isQR") String isQR);

        /**
         * Sends appname but no productType, unlike queryProductOrder. The body is parsed into
         * QueryOrderBean.
         */
        @GET("wx/queryOrder")
        Call<QueryOrderBean> queryWeiXinOrder(@Query("sessionId") String sessionId,
                                              @Query("orderNum") String orderNum,
                                              @Query("appname") String appname);

        /**
         * Has the same ten parameters in the same order as createWeiXinUnifiedOrder, so one set of
         * arguments can feed either call. Only the path and the response type, AliPayBean, differ.
         */
        @GET("alipay/createOrder")
        Call<AliPayBean> createAliPayOrder(@Query("requestId") String requestId,
                                           @Query("sessionId") String sessionId,
                                           @Query("productId") String productId,
                                           @Query("downFrom") String downFrom,
                                           @Query("platform") String platform,
                                           @Query("timestamp") String timestamp,
                                           @Query("appname") String appname,
                                           @Query("productType") String productType,
                                           @Query("couponId") String couponId,
                                           @Query("isQR") String isQR);

        /**
         * Compared with createAliPayOrder, this drops requestId, platform, timestamp and isQR and
         * adds payType. The body is parsed as a BaseEntity wrapping MiPayInfo.
         */
        @GET("mi/createCoinOrVipOrder")
        Call<BaseEntity<MiPayInfo>> createMiCoinOrVipOrder(@Query("sessionId") String sessionId,
                                           @Query("productId") String productId,
                                           @Query("downFrom") String downFrom,
                                           @Query("appname") String appname,
                                           @Query("productType") String productType,
                                           @Query("couponId") String couponId,
                                           @Query("payType") String payType);

        /**
         * Sends productType next to orderNum and the session id. The body is parsed directly into
         * QueryProductOrderBean.
         */
        @GET("amountController/queryProductOrder")
        Call<QueryProductOrderBean> queryProductOrder(@Query("sessionId") String sessionId,
                                                      @Query("orderNum") String orderNum,
                                                      @Query("productType") String productType);

        /**
         * This method and the two after it take the same six parameters in the same order
         * (sessionId, productId, downFrom, appname, productType, couponId). They differ only in
         * path and in the BaseEntity payload type.
         */
        @GET("dangbeiPay/createCoinOrVipOrder")
        Call<BaseEntity<DangBeiInfo>> createDangBeiCoinOrVipOrder(@Query("sessionId") String sessionId,
                                           @Query("productId") String productId,
                                           @Query("downFrom") String downFrom,
                                           @Query("appname") String appname,
                                           @Query("productType") String productType,
                                           @Query("couponId") String couponId);

        @GET("kukaiPay/createCoinOrVipOrder")
        Call<BaseEntity<ChungweiInfo>> createKukaiCoinOrVipOrder(@Query("sessionId") String sessionId,
                                           @Query("productId") String productId,
                                           @Query("downFrom") String downFrom,
                                           @Query("appname") String appname,
                                           @Query("productType") String productType,
                                           @Query("couponId") String couponId);

        @GET("hisensePay/createCoinOrVipOrder")
        Call<BaseEntity<HxPayInfo>> createHisenseCoinOrVipOrder(@Query("sessionId") String sessionId,
                                                                @Query("productId") String productId,
                                                                @Query("downFrom") String downFrom,
                                                                @Query("appname") String appname,
                                                                @Query("productType") String productType,
                                                                @Query("couponId") String couponId);
    }


    //充值 展示层
    interface BuyCoinView extends BaseView {

        /**
         * Both lists arrive together in one call, so an implementation must handle purchaseItems
         * and extraPurchase at once. PurchaseView adds nothing to BuyCoinView, so its
         * implementations receive this same single callback.
         */
        void showPurcharseItem(List<PurchaseEntity> purchaseItems, List<PurchaseEntity> extraPurchase);

    }

    /**
     * A screen or dialog that shows the purchase items.
     */
    interface PurchaseView extends BuyCoinView {
    }

    //充值 调度层
    abstract class BuyCoinPresenter extends BasePresenter<BuyCoinApi, BuyCoinView> {

    }
}
