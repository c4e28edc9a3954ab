/*
 * Sends a share through WeChat's open SDK and reports results as ShareRespond events on the
 * default EventBus. ShareManager calls initParams and then sendRequest for each share. initParams
 * builds and registers the API only on the first call, so later calls keep the first app id.
 * sendRequest checks that WeChat is installed and may download a remote image before send builds
 * the message; WeChat's later answer comes back through handleRespond.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.utils.Md5;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;

/**
 * WeChat share (friend or Moments) through WeChat's open SDK.
 */
public class WechatShare extends Share {

    /**
     * Width in pixels of an image share's thumbnail; the height follows the bitmap's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    @Override
    public void initParams(Context context, ShareCofig cofig) {
        if (!isInit) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), cofig.getAppid(), true);
            api.registerApp(cofig.getAppid());
            isInit = true;
        }
    }

    @Override
    public void sendRequest(final Activity activity, final ShareParams params) {
        if (!api.isWXAppInstalled()) {
            EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, 4, "wechat not installed"));
            return;
        }
        // Only a pure remote-image share is downloaded first: no bitmap, no image bytes, no link,
        // and an imageUrl that starts with http. Every other case goes straight to send.
        if (params.getBitmap() == null && params.getImageData() == null && TextUtils.isEmpty(params.getSiteUrl())
                && !TextUtils.isEmpty(params.getImageUrl()) && params.getImageUrl().startsWith("http")) {
            // Cached under cacheDir/share with the MD5 of the url as the file name. isDeleteOld is
            // false, so a file already there is reported finished at once and reused instead of
            // fetched again.
            TalreraHttp.createHttp().download(params.getImageUrl(), activity.getCacheDir().getAbsolutePath() + "/share",
                    Md5.encode(params.getImageUrl()), true, false, new CommonDownloadListener() {
                        @Override
                        public void onFinish(String filePath) {
                            // The decoded file becomes the bitmap, so send takes its image branch.
                            params.setBitmap(BitmapFactory.decodeFile(filePath));
                            send(params);
                        }

                        @Override
                        public void onDownloadError(Exception e) {
                            // A download failure ends as code 3 with the exception's message, and
                            // nothing is sent.
                            EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, 3, e.getMessage()));
                        }
                    });
            return;
        }
        send(params);
    }

    /**
     * Picks the content by priority: a link card when siteUrl is set (with imageData as its
     * thumbnail), else a bitmap, else raw image bytes, else a file path, else plain text.
     */
    private void send(ShareParams params) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = params.getTitle();
        message.description = params.getText();
        if (!TextUtils.isEmpty(params.getSiteUrl())) {
            message.mediaObject = new WXWebpageObject(params.getSiteUrl());
            message.thumbData = params.getImageData();
        } else if (params.getBitmap() != null) {
            Bitmap bitmap = params.getBitmap();
            message.mediaObject = new WXImageObject(bitmap);
            // The thumbnail is 150 px wide and keeps the aspect ratio: a 600x400 bitmap gives
            // 150x100. The Math.max calls guard against a zero width and a zero height. The scaled
            // copy is recycled after PNG encoding.
            message.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                    Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true), true);
        } else if (params.getImageData() != null) {
            message.mediaObject = new WXImageObject(params.getImageData());
        } else if (!TextUtils.isEmpty(params.getImagePath())) {
            WXImageObject image = new WXImageObject();
            image.imagePath = params.getImagePath();
            message.mediaObject = image;
        } else {
            WXTextObject text = new WXTextObject();
            text.text = params.getText();
            message.mediaObject = text;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // flag 0 goes to a chat, any other value to Moments; ShareParams defaults to 1.
        req.scene = params.getFlag() == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // A false return from sendReq is reported as code 3; success is reported only later,
        // through handleRespond.
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, 3, "send failed"));
        }
    }

    /** object: WeChat's answer (a BaseResp) as WXEntryActivity gets it. */
    @Override
    public void handleRespond(Intent intent, Object object) {
        if (!(object instanceof BaseResp)) return;
        BaseResp resp = (BaseResp) object;
        // OK maps to 1, user cancel to 2, and every other error code to 3; errStr travels as the
        // message.
        int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 3;
        EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, code, resp.errStr));
    }

    /** PNG bytes of a bitmap (a share thumbnail); needRecycle frees the bitmap afterwards. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return compress(bmp, Bitmap.CompressFormat.PNG, 100, needRecycle);
    }

    /** JPEG bytes of a picture, smaller than PNG for photos. */
    public static byte[] bmpToByteArrayFormPic(Bitmap bmp, boolean needRecycle) {
        return compress(bmp, Bitmap.CompressFormat.JPEG, 85, needRecycle);
    }

    private static byte[] compress(Bitmap bmp, Bitmap.CompressFormat format, int quality, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(format, quality, output);
        // Recycling happens after compress has written the bytes, so the returned array stays
        // valid, but the bitmap cannot be drawn again.
        if (needRecycle) bmp.recycle();
        return output.toByteArray();
    }
}
