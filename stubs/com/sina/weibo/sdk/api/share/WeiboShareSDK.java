// Stand-in for the Weibo SDK: no Weibo here, so nothing is sent and a returning share is reported as failed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                // Every response carries ERR_FAIL whatever the intent holds, while the SDK reports
                // the result code Weibo put there.
                resp.errCode = BaseResponse.ERR_FAIL;
                resp.errMsg = "Weibo is not available";
                response.onResponse(resp);
                return true;
            }
        };
    }
}
