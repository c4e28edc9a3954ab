/*
 * Builds a TalreraRequestParams from a url and a key-value map, then runs it as a GET or a POST on
 * a newly created TalreraHttp instance and reports to a BaseCallBack. On success the callback gets
 * the body string with SUCCESS_CODE, and on failure it gets null with the response code the HTTP
 * layer supplies. Both request methods share getRequestParams and differ only in the HTTP verb
 * they send.
 */
package com.talrera.net;

import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;
import com.talrera.module.base.BaseCallBack;
import com.talrera.util.LogUtils;

import java.io.File;
import java.util.Map;

/**
 * Callback-based helpers over TalreraHttp that deliver responses as raw JSON strings.
 */
public class NetRequest
{
    /**
     * Reported on every success, whatever status code the server actually returned.
     */
    public final static int SUCCESS_CODE = 200;
    public final static int CLIENT_ERROR_CODE = -1;

    /**
     * File values are added as file parts and every other value is cast to String, so an Integer
     * or any other non-String value throws ClassCastException. A null map yields params holding
     * only the url.
     */
    private static TalreraRequestParams getRequestParams(String url, Map<String, Object> param)
    {
        TalreraRequestParams params = new TalreraRequestParams(url);

        if (param != null) {
            for (String key : param.keySet()) {
                Object valueObj = param.get(key);
                if (valueObj instanceof File) {
                    params.add(key, (File) valueObj);
                }
                else {
                    params.add(key, (String) valueObj);
                }
            }
        }
        return params;
    }

    /**
     * 执行get请求
     */
    public static void startGetRequest(String url, Map<String, Object> param, final BaseCallBack callBack)
    {
        TalreraRequestParams params = getRequestParams(url, param);
        // The body is requested as String.class, so no JSON parsing happens here; callBack is a
        // raw BaseCallBack and receives the string as its result.
        TalreraHttp.createHttp().get(params, String.class, new OnTalreraResponseListener<String>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSucceed(TalreraResponse<String> response)
            {
                if (callBack != null) {
                    String jsonStr = response.get();
                    // The callback runs before the debug log, so an exception thrown inside
                    // onResult skips the log line.
                    callBack.onResult(jsonStr, SUCCESS_CODE);

                    LogUtils.logDebug("RECV：" + jsonStr);
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode)
            {
                if (callBack != null) {
                    callBack.onResult(null, responseCode);
                }
                // The error is logged even when callBack is null, while success is logged only
                // when a callback exists.
                LogUtils.logError("RECV：错误码：" + responseCode + "/" + e.getMessage());
            }

            @Override
            public void onFinish()
            {

            }
        });
    }

    /**
     * 执行Post请求
     */
    public static void startPostRequest(String url, Map<String, Object> params, final BaseCallBack callBack)
    {
        TalreraRequestParams request = getRequestParams(url, params);
        // Same flow as startGetRequest, but the params are sent as a POST.
        TalreraHttp.createHttp().post(request, String.class, new OnTalreraResponseListener<String>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSucceed(TalreraResponse<String> response)
            {
                if (callBack != null) {
                    String jsonStr = response.get();
                    callBack.onResult(jsonStr, SUCCESS_CODE);

                    LogUtils.logDebug("RECV：" + jsonStr);
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode)
            {
                if (callBack != null) {
                    callBack.onResult(null, responseCode);
                }
                LogUtils.logError("RECV：错误码：" + responseCode + "/" + e.getMessage());
            }

            @Override
            public void onFinish()
            {

            }
        });
    }
}
