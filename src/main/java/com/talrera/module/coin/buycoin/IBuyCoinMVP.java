/*
 * Declares the buy-coin contract. Model is a set of Retrofit GET endpoints for creating WeChat,
 * Alipay and Xiaomi orders, listing purchase and VIP items, querying orders, and reading the
 * balance, coupons and hold-machine items. View receives the purchase lists. Presenter, built on
 * BasePresenter with this Model and View, exposes the single purchase-list request. Each Model
 * method only returns a Call, and nothing is sent until the caller executes or enqueues it.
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
 * MVP定义
 *
 * Model 处理业务逻辑与展现内容
 *
 * Presenter 处理业务逻辑与网络请求
 *
 * View 处理视图展示 UI
 *
 */

public interface IBuyCoinMVP {

    interface Model{

        /**
         * 通过手机透传的支付参数，服务器进行拼接,获取支付post数据
         * @param requestId
         * @param sessionId 验证参数
         * @param productId 商品id
         * @param downFrom 来源
         * @param platform 平台
         * @param timestamp 支付单号申请时间
         * @param appname 行为标识（*重要*）
         * @param productType 商品类型  充值-recharge   vip-vip会员
         * @return
         */
        @GET("wx/unifiedorder")
        Call<WeiXinPayInfoBean> requestWXpayInfo(@Query("requestId")String requestId, @Query("sessionId") String sessionId, @Query("productId") String productId,
                                                 @Query("downFrom") String downFrom, @Query("platform") String platform, @Query("timestamp") String timestamp,
                                                 @Query("appname") String appname, @Query("productType") String productType, @Query("couponId") String couponId, @Query("isQR") String isQR);

        //大额单独支付接口
        @GET("order/holdMachineCreateOrder")
        Call<WeiXinPayInfoBean> requestholdMachineCreateOrder(@Query("payType") String payType, @Query("sessionId") String sessionId, @Query("machineId") String machineId
                , @Query("productId") String productId, @Query("platform") String platform, @Query("appname") String appname,@Query("isQR") String isQR);

        /**
         * Uses the same path and parameters as requestholdMachineCreateOrder, but the body is
         * parsed as AliPayBean. The return type alone decides the parsing, so the payType the
         * caller passes must match the response type it calls.
         */
        @GET("order/holdMachineCreateOrder")
        Call<AliPayBean> requestholdMachineCreateOrderByAL(@Query("payType") String payType, @Query("sessionId") String sessionId, @Query("machineId") String machineId
                , @Query("productId") String productId, @Query("platform") String platform, @Query("appname") String appname,@Query("isQR") String isQR);

        /**
         * The same hold-machine order path again, but without isQR, and the body is read as
         * BaseEntity<MiPayInfo>.
         */
        @GET("order/holdMachineCreateOrder")
        Call<BaseEntity<MiPayInfo>> requestholdMachineCreateOrderByXiaoMi(@Query("payType") String payType, @Query("sessionId") String sessionId, @Query("machineId") String machineId
                , @Query("productId") String productId, @Query("platform") String platform, @Query("appname") String appname);

        /**
         * 通过手机透传的支付参数，服务器进行拼接,获取支付post数据(支付宝)
         * @param requestId
         * @param sessionId 验证参数
         * @param productId 商品id
         * @param downFrom 来源
         * @param platform 平台
         * @param timestamp 支付单号申请时间
         * @param appname 行为标识（*重要*）
         * @param productType 商品类型  充值-recharge   vip-vip会员
         * @return
         */
        @GET("alipay/createOrder")
        Call<AliPayBean> requestAliPayInfo(@Query("requestId")String requestId, @Query("sessionId") String sessionId, @Query("productId") String productId,
                                                 @Query("downFrom") String downFrom, @Query("platform") String platform, @Query("timestamp") String timestamp,
                                                 @Query("appname") String appname, @Query("productType") String productType, @Query("couponId") String couponId, @Query("isQR") String isQR);

        /**
         * 通过手机透传的支付参数，服务器进行拼接,获取支付post数据(小米)
         * @param sessionId 验证参数
         * @param productId 商品id
         * @param downFrom 来源
         * @param appname 行为标识（*重要*）
         * @param productType  充值-recharge   vip-vip会员
         * @param payType  支付通道 5：小米支付
         * @return
         */
        @GET("mi/createCoinOrVipOrder")
        Call<BaseEntity<MiPayInfo>> requestMiPayInfo(@Query("sessionId") String sessionId, @Query("productId") String productId,
                                                             @Query("downFrom") String downFrom, @Query("appname") String appname, @Query("productType") String productType, @Query("couponId") String couponId, @Query("payType") String payType);

        /**
         * 购买乐币页面中的数据列表获取 (免登录状态不需要携带sessionId这个参数）
         * @param sessionId
         * @return
         */
        @GET("amountController/purchaseItem")
        Call<BaseEntity<PurchaseSumEntity>> requestPurchaseItem(@Query("sessionId") String sessionId, @Query("platform") String platform
        , @Query("appname") String appname, @Query("otherpay") boolean otherpay);


        /**
         * Shares the purchaseItem path with requestPurchaseItem. It sends no appname and reads
         * data as a list of PayAgentItem instead of a PurchaseSumEntity.
         */
        @GET("amountController/purchaseItem")
        Call<BaseEntity<List<PayAgentItem>>> getPayAgentItem(@Query("sessionId") String sessionId, @Query("platform") String platform
                , @Query("otherpay") boolean otherpay);


        /**
         * 根据商品的订单号获取商品是否被充值成功的信息和购买商品记录id
         * @param sessionId
         * @param orderNum
         * @param appname
         * @return
         */
        @GET("wx/queryOrder")
        Call<QueryOrderBean> queryOrder(@Query("sessionId") String sessionId, @Query("orderNum") String orderNum, @Query("appname") String appname);

        /**
         * Looks up an order by orderNum and productType under amountController, as an alternative
         * to the wx/queryOrder path.
         */
        @GET("amountController/queryProductOrder")
        Call<QueryProductOrderBean> queryProductOrder(@Query("sessionId") String sessionId, @Query("orderNum") String orderNum, @Query("productType") String productType);

        /**
         * Returns VIP item info wrapped in BaseEntity, and takes the same sessionId, platform and
         * appname arguments as the purchase-item request.
         */
        @GET("amountController/vipItem")
        Call<BaseEntity<VipInfo>> requestVipInfo(@Query("sessionId") String sessionId, @Query("platform") String platform
                , @Query("appname") String appname);

        /**
         * Takes only sessionId, and the response is MyLeBiBean, which is not wrapped in
         * BaseEntity.
         */
        @GET("amountController/myAmount")
        Call<MyLeBiBean> getMyLeBi(@Query("sessionId") String sessionId);

//        花卷
        @GET("amountController/chargeCoupon")
        Call<CouponBean> getUserCoupon(@Query("sessionId") String sessionId);


        /**
         * This is the only endpoint in the Model that also sends a version parameter.
         */
        @GET("amountController/holdMachineItem")
        Call<HoldMachine> requestHoldMachineItem(@Query("sessionId") String sessionId, @Query("platform") String platform
                , @Query("appname") String appname,@Query("version") String version);

    }

    /**
     * Implemented by the screen, and called only on the success path of requestPurcharseItem.
     */
    interface View extends BaseView {

        /**
         * Both lists have the same element type and are passed exactly as they come from
         * PurchaseSumEntity. Either list may be null, because the presenter checks only the result
         * and its data.
         */
        void showPurcharseItem(List<PurchaseEntity>  purchaseItems ,List<PurchaseEntity>  activityItems);
    }

    /**
     * BuyCoinPresenter calls this Model through mModule and this View through mView.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * BuyCoinPresenter implements this and always sends otherpay as false.
         */
        public abstract void requestPurcharseItem(String sessionId, String platform, String appname);
    }

}
