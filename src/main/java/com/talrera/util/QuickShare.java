/*
 * Builds an off-screen share card and shows it in a share dialog. creatShareView inflates a layout
 * and measures and lays it out at screen width without attaching it to a window. It then fills in
 * the stored invite code, the account nickname and a QR code image, and returns the view.
 * showDialog draws that laid-out view into a bitmap no wider than 750 pixels and hands it to a
 * WorldCupShare dialog. showDialog relies on the size set by that layout step, so the two are
 * called in that order.
 */
package com.talrera.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.inviteqrcode.WorldCupShare;
import com.talrera.module.main.WebShareParam;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.Random;

public class QuickShare {
    private static QuickShare quickShare = new QuickShare();

    /**
     * Returns the same eagerly created instance on every call.
     */
    public static QuickShare newInstance() {
        return quickShare;
    }

    /**
     * Returns null for an empty layout array. For "invite" and "wordcup", one entry of shareLayout
     * is picked at random (index 0 to length minus 1) and inflated with no parent. Every other
     * source ignores the array and inflates act_invite_share against the content view only to take
     * its layout params, without attaching it.
     */
    public View creatShareView(final Activity activity, final String from, int[] shareLayout) {
        if (shareLayout.length == 0) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View mShareView;
        boolean shareFlag = false;
        if (TextUtils.equals(from, "invite") || TextUtils.equals(from, "wordcup")) {
            shareFlag = true;
            Random random = new Random();
            int randLayout = random.nextInt(shareLayout.length);
            mShareView = inflater.inflate(shareLayout[randLayout], null, false);
        } else {
            mShareView = inflater.inflate(R.layout.act_invite_share, (ViewGroup) activity.findViewById(android.R.id.content), false);
        }
        //分享view
        //wrap_content行不通，取一个最大的
        int w = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(App.mContext), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mShareView.measure(w, h);
        int vWidth = mShareView.getMeasuredWidth();
        int vHeight = mShareView.getMeasuredHeight();
        mShareView.layout(0, 0, vWidth, vHeight);
        String code = (String) SPUtils.get(App.mContext, "ivt_cd", "");

        final String finalQrCode;
        // Only "invite" can end up empty here, because other sources always append
        // "&from_type=android". Even an empty stored value for those sources therefore yields
        // non-empty QR content and skips the early return below.
        if (TextUtils.equals(from, "invite")) {
            finalQrCode = (String) SPUtils.get(App.mContext, "ivt_qrcd", "");
        } else {
            String qrCode = (String) SPUtils.get(App.mContext, "inviteqrcode_noid", "");
            finalQrCode = qrCode + "&from_type=android";
        }
        // The code text is set only on act_invite_share, not on the randomly chosen layouts, and
        // that layout must contain tv_qrcode because the lookup is not null-checked.
        if (!TextUtils.isEmpty(code) && !shareFlag) {
            TextView tvCode = (TextView) mShareView.findViewById(R.id.tv_qrcode);
            tvCode.setText(App.mContext.getString(R.string.invite_my_code, code));
        }
        TextView tv_nick = (TextView) mShareView.findViewById(R.id.tv_nick);
        if (tv_nick != null && !TextUtils.isEmpty(App.myAccount.data.nick)) {
            tv_nick.setText(App.myAccount.data.nick);
        }
        if (TextUtils.isEmpty(finalQrCode)) {
            return mShareView;
        }
        final View shareView = mShareView;
        // runOnUiThread runs the block at once on the UI thread; from another thread, the QR image
        // may be set after the view is returned. The measured size of iv_qrcode sets the bitmap
        // size.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView ivCode = (ImageView) shareView.findViewById(R.id.iv_qrcode);

                // The avatar becomes the QR code's center image: an address starting with "http"
                // is used as is, and any other value is prefixed with App.LOADIMAGE_URL.
                if ((TextUtils.equals(from, "invite") || TextUtils.equals(from, "wordcup")) && !TextUtils.isEmpty(App.myAccount.data.avatar)) {
                    String url;
                    if (App.myAccount.data.avatar.startsWith("http")) {
                        url = App.myAccount.data.avatar;
                    } else {
                        url = App.LOADIMAGE_URL + App.myAccount.data.avatar;
                    }
                    ImageLoader.getInstance().loadImage(url, ImageUtil.options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Bitmap qrCodeBitmap = QrCodeUtils.getInstance().getQrCodeBitmap(finalQrCode, ivCode.getMeasuredWidth(), ivCode.getMeasuredHeight(), loadedImage,
                                    App.mContext.getResources(), R.drawable.app_launcher);
                            ivCode.setImageBitmap(qrCodeBitmap);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Failure and cancellation reuse the success path with a null bitmap,
                            // so the QR code is still drawn, just without the avatar.
                            onLoadingComplete(imageUri, view, null);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            onLoadingComplete(imageUri, view, null);
                        }
                    });
                } else {
                    // Sources other than "invite" and "wordcup", or an empty avatar, get a QR code
                    // with no center bitmap.
                    Bitmap qrCodeBitmap = QrCodeUtils.getInstance().getQrCodeBitmap(finalQrCode, ivCode.getMeasuredWidth(), ivCode.getMeasuredHeight(), null,
                            App.mContext.getResources(), R.drawable.app_launcher);
                    ivCode.setImageBitmap(qrCodeBitmap);
                }
            }
        });
        return mShareView;
    }

    /**
     * Expects a laid-out view with a non-zero width. Output width is capped at 750 with height
     * kept in proportion: a 1080 by 1920 view gives 750 by 1333 (integer division), drawn at a
     * scale of about 0.694. A view narrower than 750 is drawn at scale 1.
     */
    public WorldCupShare showDialog(Activity activity, List<String> list, View shareView, WebShareParam webShareParam, String from) {
        int vWidth = shareView.getWidth();
        int vHeight = shareView.getHeight();
        int dWidth = Math.min(vWidth, 750);
        int dHeight = vHeight * dWidth / vWidth;
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        Bitmap bmp = Bitmap.createBitmap(dWidth, dHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        float scale = 1;
        if (dWidth != vWidth) {
            scale = (float) dWidth / vWidth;
        }
        canvas.scale(scale, scale);
        shareView.draw(canvas);
        WorldCupShare shareDialog = new WorldCupShare(activity, bmp, list, webShareParam, from);
        shareDialog.show();
        return shareDialog;
    }
}
