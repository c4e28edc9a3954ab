package com.talrera.util;

import com.talrera.module.app.App;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.myinfo.bean.MyInfo;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayHelper {

    /**
     * After a payment made in a web page, whose order number the app does not hold: reads the
     * account back from the server and posts the MyInfo, so screens show the balance and VIP state
     * the server now has. productType (coin or vip) needs no branch, as the account holds both.
     */
    public static void queryOrder(String productType) {
        if (App.myAccount == null || App.myAccount.data == null) return;
        App.retrofit.create(ActApi.class).getPersonalCenter(App.myAccount.data.sid).enqueue(new Callback<MyInfo>() {
            @Override
            public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    EventBus.getDefault().post(response.body());
                }
            }

            @Override
            public void onFailure(Call<MyInfo> call, Throwable t) {
                LogUtils.logInfo("queryOrder " + productType + " failed: " + t);
            }
        });
    }
}
