/*
 * Implements the home-screen presenter by turning each call into an asynchronous Retrofit request
 * on mModule and forwarding the parsed response to the matching method on mView. Five of the six
 * requests wrap a BaseCallBack in NetCallback and pass the message code along. getHomeInfo uses a
 * Tcallback instead and passes only the body. Because enqueue returns at once, results reach the
 * view later, in no guaranteed order across calls.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.wawaji.mitv.R;

public class MainPresenter extends IMainMVP.Presenter {
    /**
     * The body is empty, so this presenter sends no request from this hook.
     */
    @Override
    protected void initRequest() {

    }

    @Override
    public void getLoginSignInfo(String sessionId, String uuid) {
        mModule.getLoginSignInfo(sessionId, uuid).enqueue(new NetCallback<>(new BaseCallBack<LoginSignBaseInfo>() {
            @Override
            public void onResult(LoginSignBaseInfo result, int msgCode) {
                mView.showLoginSignInfo(result, msgCode);
            }
        }));
    }

    @Override
    public void signReward(String sessionId, String uuid) {
        // The signVer query value is fixed to "2" here rather than taken from the caller.
        mModule.signReward(sessionId, uuid, "2").enqueue(new NetCallback<>(new BaseCallBack<LoginSignBaseInfo>() {
            @Override
            public void onResult(LoginSignBaseInfo result, int msgCode) {
                mView.showSignReward(result, msgCode);
            }
        }));
    }

    @Override
    public void getBanner() {
        // Reads the session id from App.myAccount.data, so the account and its data must be set
        // before this call, or it throws NullPointerException. appname is "duimian" in plugin mode
        // and the my_app_name string resource otherwise.
        mModule.getBanner(App.myAccount.data.sid, AppConfig.isPlugin ? "duimian" : App.mContext.getString(R.string.my_app_name)).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<BannerBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<BannerBaseInfo> result, int msgCode) {
                mView.showBanner(result, msgCode);
            }
        }));
    }

    @Override
    public void getWaWaData(String sessionId, int start, int pagenumber, String dollId) {
        // Adds App.curVersion as the version query value; the other arguments pass straight
        // through, with dollId sent as dollType and pagenumber as pageSize.
        mModule.getWaWaData(sessionId, start, pagenumber, dollId, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<MainBaseDolls>>() {
            @Override
            public void onResult(BaseEntity<MainBaseDolls> result, int msgCode) {
                mView.showWaWaData(result, msgCode);

            }
        }));
    }

    @Override
    public void getWaWaType() {
        mModule.getWaWaType().enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollTypeInfo>>() {
            @Override
            public void onResult(BaseEntity<DollTypeInfo> result, int msgCode) {
                mView.showWaWaType(result, msgCode);
            }
        }));
    }

    @Override
    public void getHomeInfo() {
        // Like getBanner, this dereferences App.myAccount.data before the request is built; the
        // code handed to onCallback is not forwarded to the view.
        mModule.getHomeInfo(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<HomeTvInfo>>() {
            @Override
            public void onCallback(BaseEntity<HomeTvInfo> result, int code) {
                mView.showHomeInfo(result);
            }
        });
    }
}
