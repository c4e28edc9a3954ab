/*
 * Retrofit endpoints for the user's delivery addresses. Every one is a GET that carries its data
 * in the query string.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's delivery addresses: list, add, update and delete.
 */
public interface IEditAddrModel {

    /**
     * Returns AddressEntity directly, which holds the list under data, not a BaseEntity wrapper.
     */
    @GET("userController/addrList")
    Call<AddressEntity> requestUserAddress(@Query("userid") String userId);

    /**
     * The new address is tied to userid; isDefault is an int flag, not a boolean.
     */
    @GET("userController/addAddr")
    Call<BaseEntity> requestAddUserAddress(@Query("userid") String userId, @Query("phone") String phone,
                                           @Query("addr") String addr, @Query("toname") String toName,
                                           @Query("province") String province, @Query("city") String city,
                                           @Query("area") String area, @Query("isDefault") int isDefault);

    /**
     * Picks the address by addrId and also sends userid along with the same fields as add.
     */
    @GET("userController/updateAddr")
    Call<BaseEntity> requestUpdateUserAddress(@Query("addrId") String addrId, @Query("phone") String phone,
                                              @Query("addr") String addr, @Query("toname") String toName,
                                              @Query("province") String province, @Query("city") String city,
                                              @Query("area") String area, @Query("isDefault") int isDefault,
                                              @Query("userid") String userId);

    /**
     * Needs only the address id; no user id is sent.
     */
    @GET("userController/delAddr")
    Call<BaseEntity> requestDelUserAddress(@Query("addrId") String addrId);
}
