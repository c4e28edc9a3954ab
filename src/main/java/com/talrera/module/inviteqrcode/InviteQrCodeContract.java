/*
 * Groups the invite feature's view callbacks, its Retrofit HTTP endpoints and the abstract
 * presenter type that links them, so a presenter calls `InviteService` and reports to
 * `InviteView`. Every endpoint is a GET whose arguments become URL query parameters named in the
 * annotations.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.RecordTitle;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface InviteQrCodeContract {
    interface InviteView extends BaseView {
        void showQrCode(QRCodeBaseInfo result, int id);

        void showInviteInfo(BaseEntity<InviteBean> result, int id);
    }

    /**
     * Retrofit builds the implementation, and each method returns an unstarted `Call` that the
     * caller must enqueue or execute.
     */
    interface InviteService {

        @GET("userController/myInvitePicture")
        Call<QRCodeBaseInfo> getInvitePicture(@Query("sessionId") String sessionId, @Query("appname") String appname, @Query("from_type") String fromType);

        @GET("userController/myInviteInfo")
        Call<BaseEntity<InviteBean>> getInviteInfo(@Query("sessionId") String sessionId, @Query("appname") String appname, @Query("version") String versionName);

        //分享成功
        @GET("userController/shareSuccess")
        Call<ShareSuccessBean> getShareSuccess(@QueryMap Map<String, Object> map);

        /**
         * Uses the same path as `getShareSuccess` but parses the body as `BaseEntity<String>`
         * instead of `ShareSuccessBean`.
         */
        @GET("userController/shareSuccess")
        Call<BaseEntity<String>> postShareSuccess(@QueryMap Map<String, Object> map);

        //用于查询邀请好友的列表
        @GET("chargeController/inviteFriendList")
        Call<BaseEntity<InvitedGuysBean>> getInviteFriendList(@Query("start") String pageIndex, @Query("pageSize") String pageSize, @Query("sessionId") String sessionId);


        @GET("userController/getRecordTitle")
        Call<BaseEntity<RecordTitle>> getRecordTitle(@Query("sessionId") String sessionId);
    }

    /**
     * Fixes the generic presenter base to this feature's service and view, which gives subclasses
     * such as `InvitePresenter` a typed `mModule` and `mView`.
     */
    abstract class InvitePresenterBase extends BasePresenter<InviteService, InviteView> {

    }
}
