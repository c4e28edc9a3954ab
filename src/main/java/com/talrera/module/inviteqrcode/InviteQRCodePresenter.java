/*
 * Loads the invite QR picture and the invite details, each as an asynchronous request. Each raw
 * response is handed to the view together with its status code, so all success and failure checks
 * are left to the view.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

import retrofit2.Call;

public class InviteQRCodePresenter extends IInviteQRCodeMVP.Presenter {
    @Override
    protected void initRequest() {

    }

    @Override
    public void getQRCode(String sId, String zwjAppName) {
        // The third query argument is fixed to "android", so every request from this presenter
        // reports that platform.
        Call<QRCodeBaseInfo> call = mModule.getInvitePicture(sId, zwjAppName, "android");
        call.enqueue(new NetCallback<>(new BaseCallBack<QRCodeBaseInfo>() {
            @Override
            public void onResult(QRCodeBaseInfo response, int rspCode) {
                // The response is forwarded whatever rspCode is, so the view must check the code
                // before using the response.
                mView.showQrCode(response, rspCode);
            }
        }));
    }

    @Override
    public void getInviteInfo(String sessionId, String appname) {
        // App.curVersion is read when this method runs, so the request carries whatever version
        // value the app holds at that moment.
        Call<BaseEntity<InviteBean>> call = mModule.getInviteInfo(sessionId, appname, App.curVersion);
        call.enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<InviteBean>>() {
            @Override
            public void onResult(BaseEntity<InviteBean> response, int rspCode) {
                mView.showInviteInfo(response, rspCode);;
            }
        }));
    }
}
