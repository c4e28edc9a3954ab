package com.talrera.lib.upload;

import com.talrera.lib.http.OnTalreraResponseListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;

import org.json.JSONObject;

import java.io.File;

/**
 * Uploads a file to the upload server: a multipart POST of file, suffix, bucket and (optional) key
 * to uploadUrl + servlet, answered by JSON {"key": "<stored key>"}.
 */
public class TalreraUploadManager {

    private final String uploadUrl;
    private final Type type;

    private TalreraUploadManager(String uploadUrl, Type type) {
        this.uploadUrl = uploadUrl;
        this.type = type;
    }

    public static TalreraUploadManager createQiniuUpload(String uploadUrl, Type type) {
        return new TalreraUploadManager(uploadUrl, type);
    }

    /** key: the name to store the file under, or null to let the server choose. */
    public void upload(String key, String filePath, final IUploadCallback callback) {
        TalreraRequestParams params = new TalreraRequestParams(uploadUrl + type.servlet);
        params.add("suffix", type.suffix);
        params.add("bucket", type.bucket);
        if (key != null) params.add("key", key);
        params.add("file", new File(filePath));
        TalreraHttp.createHttp().post(params, String.class, new OnTalreraResponseListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(TalreraResponse<String> response) {
                String stored = null;
                try {
                    stored = new JSONObject(response.get()).optString("key", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stored == null) {
                    callback.onUploadFail(response.responseCode());
                } else {
                    callback.onComplete(stored);
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                callback.onUploadFail(responseCode);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
