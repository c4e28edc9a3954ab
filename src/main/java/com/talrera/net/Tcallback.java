/*
 * Abstract Retrofit callback that checks a BaseEntity reply and calls onCallback once per request
 * with the body and a derived code, showing toasts for errors along the way. Subclasses implement
 * onCallback. Callers tune the behaviour before enqueueing through the chained acceptNullData,
 * showToast and setExtra methods, each of which returns this.
 */
package com.talrera.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HTTP 状态不是 200 或返回体不是 BaseEntity 时以 ERROR 回调；
 * data 为空时以负的错误码回调（除非接受空 data 且 code 为 200）。
 */
public abstract class Tcallback<T> implements Callback<T>{

    public static final int ERROR = -1;
    public static final int DATA_ERROR = -2;// 无data字段或不对

    private boolean showToast = true;

    /**
     * An arbitrary value the caller attaches with setExtra and reads back through getExtra inside
     * onCallback; the response handling never touches it.
     */
    private Object extra;

    private boolean acceptNullData = false;// 是否接受空data

    public abstract void onCallback(T t, int code);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(response.code() != 200){
            onCallback(null,ERROR);
            Toast.makeText(App.mContext, "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(response.body() instanceof BaseEntity)) {
            onCallback(null,ERROR);
            LogUtils.logDebug(getClass().getSimpleName() + "的泛型T须是BaseEntity");
            return;
        }
        BaseEntity data = (BaseEntity) response.body();
        if (data == null) {
            data = new BaseEntity();
            data.code = DATA_ERROR;
            data.msg = "数据错误";
        } else if (showToast && data.code != 200 && !TextUtils.isEmpty(data.msg) && data.code != 304 && data.code != 302) {
            ToastUtils2.showToast(App.mContext, data.msg);
        }
        if (data.data == null) {
            if(!acceptNullData || data.code != 200){
                // Maps the body code to a value no greater than -2: 500 gives -500, 200 gives -200
                // and 0 gives -2, so the code reported for missing data is always negative, even
                // when the server sent a positive one.
                onCallback((T) data, Math.min(-Math.abs(data.code), DATA_ERROR));
            }else{
                onCallback((T) data, 200);
            }

        } else {
            // This point is reached only after the 200 check above, so the reported code is 200.
            onCallback((T) data, Math.abs(response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onCallback(null,ERROR);
        Toast.makeText(App.mContext, "网络不给力", Toast.LENGTH_SHORT).show();
    }

    public Tcallback<T> acceptNullData(boolean accept){
        acceptNullData = accept;
        return this;
    }

    public Tcallback<T> showToast(boolean flag){
        showToast = flag;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    public Tcallback<T> setExtra(Object extra) {
        this.extra = extra;
        return this;
    }
}
