/*
 * Adapts a Retrofit Callback so callers get a single BaseCallBack.onResult with the body and a
 * status code.
 */
package com.talrera.net;

import android.widget.Toast;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetCallback<T> implements Callback<T>{

    private BaseCallBack<T> baseCallback;

    public NetCallback(BaseCallBack<T> baseCallback){
        this.baseCallback = baseCallback;

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The HTTP status is passed even for non-2xx responses, where Retrofit's body() is null,
        // so callers must check both values.
        baseCallback.onResult(response.body(), response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A transport failure reports a null result with -1 before showing the toast.
        baseCallback.onResult(null,-1);
        Toast.makeText(App.mContext, "网络不给力", Toast.LENGTH_SHORT).show();

    }
}
