/*
 * Uploads log files handed over by LogService and reports each finished upload to the log server.
 * The intent's data path is either a single file or a directory. Each file is uploaded under a
 * remote name built from the intent's key. Its callback reports that name and deletes the local
 * file once the report gets a response. Files whose upload or report fails stay on disk for a
 * later run.
 */
package com.talrera.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.net.DollService;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
        LogUtils.logDebug("上传服务启动");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Without a data URI there is no path to upload from, so the intent is dropped.
        if (intent == null || intent.getData() == null) return;
        String path = intent.getData().getPath();
        // Remote names take the form log/ followed by the key, with an index suffix added for
        // files taken from a directory.
        String fileName = "log/" + intent.getStringExtra("key");
        Log.d("UploadService", "onHandleIntent: 上传");
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) {
            Log.d("UploadService", "文件不存在");
            return;
        }
        Type uploadType = new Type("PhotoServlet", "", "imeach");
        String url = App.qiNiuUploadUrl;

        // In a directory each child gets a suffix from its array position; key 100_7.txt gives
        // log/100_7.txt_0, log/100_7.txt_1 and so on, in listFiles order, which is not sorted.
        if (file.isDirectory() && file.listFiles() != null) {
            String savePath;
            File logFile;
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                savePath = files[i].getAbsolutePath();
                logFile = files[i];
                TalreraUploadManager.createQiniuUpload(url, uploadType).upload(
                        fileName + "_" + i, savePath, new UploadCallback(logFile, fileName + "_" + i));
            }
        } else if (file.isFile()) {
            // A single file keeps the bare remote name, with no suffix.
            TalreraUploadManager.createQiniuUpload(url, uploadType).upload(
                    fileName, file.getAbsolutePath(), new UploadCallback(file, fileName));
        }

    }

    /**
     * Holds the local file and its remote name, so completion can report that name and then delete
     * that file.
     */
    private static class UploadCallback implements IUploadCallback {

        private final File file;
        private final String remoteName;

        UploadCallback(File file, String remoteName) {
            this.file = file;
            this.remoteName = remoteName;
        }

        /**
         * A failed upload only logs the code, and the file stays on disk for the next upload.
         */
        @Override
        public void onUploadFail(int uploadCode) {
            Log.d("UploadService", "上传失败" + uploadCode);
        }

        @Override
        public void onComplete(String url) {
            LogUtils.logError("----上传onComplete----" + remoteName);
            // The report carries the user id, app name, platform and remote name, so the server
            // can match the uploaded file.
            App.logRetrofit.create(DollService.class)
                    .reportLog(App.myAccount.data.user_id, App.app.getString(R.string.my_app_name), "Android", remoteName)
                    .enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            // Deletion happens on any HTTP response, error statuses included,
                            // since Retrofit calls onResponse for those too; a network failure
                            // leaves the file in place.
                            file.delete();
                            LogUtils.logError("----上传report成功----");
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {
                            LogUtils.logError("----上传report失败----");
                        }
                    });
        }
    }
}
