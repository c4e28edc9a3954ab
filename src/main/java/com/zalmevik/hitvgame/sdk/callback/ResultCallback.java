package com.zalmevik.hitvgame.sdk.callback;

import android.os.Bundle;

/**
 * 结果回调
 */
public interface ResultCallback {
    /** 成功回调，参数为Bundle */
    void onSuccess(Bundle extras);

    /** 失败回调 */
    void onFailure(String resultDesc, int requestCode);
}
