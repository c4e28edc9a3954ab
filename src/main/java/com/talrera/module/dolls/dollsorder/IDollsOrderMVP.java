/*
 * Groups the doll-order screens' Retrofit endpoints, the callbacks their view receives, and the
 * presenter that links the two. Every endpoint is a GET whose arguments go into the query string.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.myinfo.userdolls.OrderInfo;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Contract of the doll order screens: the order endpoints, the view callbacks and the presenter.
 */
public interface IDollsOrderMVP {

    /**
     * A Retrofit service interface. The order submission is also a GET, so every field, including
     * the address and remark, is sent as a query parameter.
     */
    interface Model {
        /** The user's dolls not yet put in an order, one page. */
        @GET("order/uncommitDolls")
        Call<BaseEntity<UserDollsEntity>> getUncommitDolls(@Query("userid") String userId, @Query("page") int page,
                                                           @Query("pageSize") int pageSize, @Query("type") int type);

        /** Submits the chosen dolls (comma-separated order ids) to one address. */
        @GET("order/submitOrder")
        Call<BaseEntity<OrderEntity>> setCatchAddress(@Query("sessionId") String sessionId, @Query("orderIds") String orderIds,
                                                      @Query("toname") String toName, @Query("phone") String phone,
                                                      @Query("addr") String addr, @Query("province") String province,
                                                      @Query("city") String city, @Query("area") String area,
                                                      @Query("remark") String remark, @Query("couponId") int couponId,
                                                      @Query("expressId") int expressId);

        /**
         * Returns the dolls of one order wrapped in BaseEntity; the dolls are in its data field.
         */
        @GET("order/orderDolls")
        Call<BaseEntity<DollOrderInfoEntity>> queryOrderInfo(@Query("orderId") String orderId);

        /**
         * Unlike the other calls, this returns OrderInfo directly, not wrapped in BaseEntity.
         */
        @GET("order/orderInfo")
        Call<OrderInfo> getOrderInfo(@Query("sessionId") String sessionId, @Query("submitId") String submitId,
                                     @Query("goods_type") String goodsType);

        /**
         * Takes a shipment's send id and code; LogisticsActivity calls it with the values carried
         * by the doll it is given.
         */
        @GET("order/logistics")
        Call<BaseEntity<Logistic>> queryLogistics(@Query("send_id") String sendId, @Query("send_code") String sendCode);
    }

    /**
     * The presenter drives these callbacks: the loading view is hidden when a request finishes, a
     * submitted order is reported, and an order's dolls are shown.
     */
    interface View extends BaseView {
        void hideLoadView();

        void handleSetAddress(OrderEntity order);

        void showAddrInfo(List<UserDollsEntity.Dolls> dolls);
    }

    /**
     * Exposes only two of the model's five calls; the other endpoints are called directly, for
     * example by LogisticsActivity.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void setCatchAddress(String sessionId, String orderIds, String toName, String phone, String addr,
                                             String province, String city, String area, String remark, int couponId, int expressId);

        public abstract void queryOrderInfo(String orderId);
    }
}
