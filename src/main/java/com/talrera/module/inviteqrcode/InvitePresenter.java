/*
 * Sends the two invite-screen requests through the presenter's service `mModule` and passes each
 * parsed response, with its id, to the view `mView`. Both calls are enqueued asynchronously, so
 * results arrive later through the callback and are never returned to the caller.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

import retrofit2.Call;

public class InvitePresenter extends InviteQrCodeContract.InvitePresenterBase {
    /**
     * Left empty, so nothing is requested at start-up; loading happens only through the two public
     * methods below.
     */
    @Override
    protected void initRequest() {
    }

    public void loadQrCode(String mSessionId, String mAppName) {
        //获取二维码地址
        Call<QRCodeBaseInfo> call = mModule.getInvitePicture(mSessionId, mAppName, "android");
        call.enqueue(new NetCallback<QRCodeBaseInfo>(new BaseCallBack<QRCodeBaseInfo>() {
            @Override
            public void onResult(QRCodeBaseInfo response, int id) {
                mView.showQrCode(response, id);
            }
        }));
    }

    public void loadInviteInfo(String mSessionId, String mAppName) {
        //获取邀请信息
        Call<BaseEntity<InviteBean>> call = mModule.getInviteInfo(mSessionId, mAppName, App.curVersion);
        call.enqueue(new NetCallback<BaseEntity<InviteBean>>(new BaseCallBack<BaseEntity<InviteBean>>() {
            @Override
            public void onResult(BaseEntity<InviteBean> response, int id) {
                mView.showInviteInfo(response, id);
            }
        }));
    }
}
