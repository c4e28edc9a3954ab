/*
 * Presenter for the home screen. Each load method sends one MainService request and passes the
 * parsed result to the matching MainView method. Requests are enqueued asynchronously, so results
 * arrive in whatever order the server answers, and no request here waits on another. Most
 * callbacks go through NetCallback wrapping a BaseCallBack, while loadHomeInfo uses a Tcallback
 * directly and drops the status code.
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

public class MainPresenterImpl extends MainContract.MainPresenter {

    /**
     * Left empty, so requests start only when one of the load methods below is called.
     */
    @Override
    protected void initRequest() {
    }

    public void loadLoginSign(String sessionId, String uuid) {
        mModule.getLoginSign(sessionId, uuid).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object o, int code) {
                // The cast assumes o is the deserialized LoginSignBaseInfo. Any other type throws
                // ClassCastException here.
                handleLoginSign((LoginSignBaseInfo) o, code);
            }

            public void handleLoginSign(LoginSignBaseInfo data, int code) {
                mView.showLoginSignInfo(data, code);
            }
        }));
    }

    public void loadSignReward(String sessionId, String uuid) {
        // The sign version is always sent as "2".
        mModule.getSignReward(sessionId, uuid, "2").enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object o, int code) {
                handleSignReward((LoginSignBaseInfo) o, code);
            }

            public void handleSignReward(LoginSignBaseInfo data, int code) {
                mView.showSignReward(data, code);
            }
        }));
    }

    public void loadBanner() {
        // In plugin builds the app name is the literal "duimian", and otherwise it comes from the
        // my_app_name string resource. App.myAccount.data must be non-null before this is called,
        // because its sid is read here.
        mModule.getUserBanner(App.myAccount.data.sid, AppConfig.isPlugin ? "duimian" : App.mContext.getString(R.string.my_app_name))
                .enqueue(new NetCallback<>(new BaseCallBack() {
                    @Override
                    public void onResult(Object o, int code) {
                        handleBanner((BaseEntity<BannerBaseInfo>) o, code);
                    }

                    public void handleBanner(BaseEntity<BannerBaseInfo> data, int code) {
                        mView.showBanner(data, code);
                    }
                }));
    }

    /**
     * 在这里加载room列表
     */
    public void loadWaWaData(String sessionId, final int page, int pPagesize, String dollType) {
        // page goes out as the start parameter without change, so whether it counts pages or items
        // is decided by the caller and the server.
        mModule.getDollList(sessionId, page, pPagesize, dollType, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object o, int code) {
                handleWaWaData((BaseEntity<MainBaseDolls>) o, code);
            }

            public void handleWaWaData(BaseEntity<MainBaseDolls> data, int code) {
                mView.showWaWaData(data, code);
            }
        }));
    }

    /**
     * 加载娃娃类型
     */
    public void loadDollTypes() {
        mModule.getDollTypeConf().enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object o, int code) {
                handleWaWaType((BaseEntity<DollTypeInfo>) o, code);
            }

            public void handleWaWaType(BaseEntity<DollTypeInfo> data, int code) {
                mView.showWaWaType(data, code);
            }
        }));
    }

    public void loadHomeInfo() {
        // Unlike the other loads, this uses Tcallback without NetCallback and hands only the data
        // to the view, discarding code.
        mModule.getHomeData(App.myAccount.data.sid).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object o, int code) {
                handleHomeInfo((BaseEntity<HomeTvInfo>) o, code);
            }

            public void handleHomeInfo(BaseEntity<HomeTvInfo> data, int code) {
                mView.showHomeInfo(data);
            }
        });

    }

}
