/*
 * Shares text and an image to Weibo through its SDK. initParams must run before sendRequest or
 * handleRespond, because both use the API object it creates and registers. sendRequest checks the
 * network and stores the parameters. It then either calls share at once, or first downloads a
 * remote image and calls share when the download finishes. share builds the message from the
 * stored parameters, and handleRespond passes the SDK's callback intent back to the API.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrera.common.MD5;
import com.talrera.common.NetUtil;
import com.talrera.common.R;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.Locale;

/**
 * Weibo share
 */
public class SinaWeiboShare extends Share {

    private IWeiboShareAPI mWeiboShareAPI = null;
    private ShareParams mShareParams;

    @Override
    public void initParams(Context context, ShareCofig cofig) {
        // The inherited isInit flag makes repeated calls do nothing, so only the first config's
        // app id is registered.
        if (!isInit) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, cofig.getAppid());
            mWeiboShareAPI.registerApp();
            isInit = true;
        }
    }

    @Override
    public void sendRequest(final Activity activity, ShareParams params) {
        // Without a network the user sees the failure toast, and the parameters are not stored.
        if (!NetUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_share_failde), Toast.LENGTH_LONG).show();
            return;
        }
        mShareParams = params;
        if (!TextUtils.isEmpty(mShareParams.getImageUrl()) && mShareParams.getImageUrl().startsWith("http")) {
            downloadImage(activity, mShareParams);
        } else {
            share(activity);
        }
    }

    private void share(Context context) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Text is added only when it is non-empty, but an image object is attached every time,
        // empty if neither image data nor path is set; data wins over path when both are present.
        if (null != mShareParams) {
            if (!TextUtils.isEmpty(mShareParams.getText())) {
                TextObject textObject = new TextObject();
                textObject.text = mShareParams.getText();
                textObject.actionUrl = mShareParams.getUrl();
                textObject.title = mShareParams.getTitle();
                weiboMessage.textObject = textObject;
            }

            ImageObject imageObject = new ImageObject();

            if (mShareParams.getImageData() != null) {
                imageObject.imageData = mShareParams.getImageData();
            } else if (!TextUtils.isEmpty(mShareParams.getImagePath())) {
                imageObject.imagePath = mShareParams.getImagePath();
            }

            weiboMessage.imageObject = imageObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            // The cast holds because both the direct call and the download's onFinish pass the
            // Activity that was given to sendRequest.
            mWeiboShareAPI.sendRequest((Activity) context, request);
        }
    }

    @Override
    public void handleRespond(Intent intent, Object object) {
        // The object must be an IWeiboHandler.Response, or the cast throws ClassCastException.
        IWeiboHandler.Response response = (IWeiboHandler.Response) object;
        mWeiboShareAPI.handleWeiboResponse(intent, response);
    }

    private void downloadImage(final Context context, final ShareParams params) {
        // The file goes to an images folder on external storage, named by the MD5 hex digest of
        // the URL, so the same URL always gets the same file name.
        TalreraHttp.createHttp().download(params.getImageUrl(),
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meach/Images", ""
                        + MD5.hexdigest(params.getImageUrl()), true, false,
                new TalreraDownloadListener() {

                    @Override
                    public void onStart(boolean isAlreadyExist, long currentLength, TalreraHeaders headers, long seconds) {

                    }

                    @Override
                    public void onProgress(int progress, long nowLength) {

                    }

                    @Override
                    public void onFinish(String destPath) {
                        // This writes into mShareParams rather than the captured params. If
                        // sendRequest runs again before this download ends, the path lands on the
                        // newer request, and that request is the one shared.
                        mShareParams.setImagePath(destPath);
                        share(context);
                    }

                    @Override
                    public void onCancel() {

                    }

                    // Errors and cancellation are ignored, so nothing is shared and the user gets
                    // no message.
                    @Override
                    public void onDownloadError(Exception e) {

                    }
                });
    }

    public void getFriends() {

    }

    /**
     * Scans every installed package for "com.sina.weibo" after lower-casing each name; returns
     * false when no package manager is available.
     */
    public static boolean isWeiboInstalled(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();// 获取packagemanager
        if (packageManager == null) {
            return false;
        }
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            String packageName = info.packageName.toLowerCase(Locale.ENGLISH);
            if ("com.sina.weibo".equals(packageName))
                return true;
        }
        return false;
    }
}
