/*
 * Builds off-screen share cards and hands a rendered card to a share dialog. createInviteShareView
 * inflates a layout and measures and lays it out at screen width. It fills in the invite code and
 * nickname, then on the UI thread draws a QR code for a stored link, passing the user's avatar or
 * the launcher icon to the QR generator. showWorldCupShare snapshots a view that is already laid
 * out into a bitmap at most 750 px wide and opens WorldCupShare with it. One eagerly created
 * instance serves all callers and holds no state.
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

public class ShareHelper2 {

    private static ShareHelper2 instance = new ShareHelper2();

    public static ShareHelper2 getInstance() {
        return instance;
    }

    public View createInviteShareView(final Activity activity, final String shareType, final int[] layoutIds) {
        // An empty array returns null before the share type is checked, even for types that use
        // the fixed layout and never read the array.
        if(layoutIds.length == 0){
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        int randomLayout = 0;
        final View rootView;
        if (TextUtils.equals(shareType, "invite") || TextUtils.equals(shareType, "wordcup")) {
            // A random layout is inflated without a parent, so its root layout params are dropped.
            // randomLayout = 1 marks these layouts, which get no invite code text.
            rootView = inflater.inflate(layoutIds[new Random().nextInt(layoutIds.length)], null, false);
            randomLayout = 1;
        } else {
            // Inflating against the content view with attachToRoot false keeps the root's layout
            // params without adding the view to the screen.
            rootView = inflater.inflate(R.layout.act_invite_share, (ViewGroup) activity.findViewById(android.R.id.content), false);
        }


        // Width is fixed to the screen width and height is left unspecified, so the card takes its
        // natural height. The layout call is needed so child views hold the measured sizes the QR
        // bitmap reads later.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(App.mContext), View.MeasureSpec.EXACTLY),
                         View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(),
                        rootView.getMeasuredHeight());

        final String inviteCode = (String) SPUtils.get(App.mContext, "ivt_cd", "");
        final String url;
        // For "invite", the stored link is used as is. Other types append "&from_type=android", so
        // their url is never empty: a stored "" becomes "&from_type=android" and a QR is still
        // drawn.
        if (TextUtils.equals(shareType, "invite")) {
            url = (String) SPUtils.get(App.mContext, "ivt_qrcd", "");
        } else {
            url = ((String) SPUtils.get(App.mContext, "inviteqrcode_noid", "")) + "&from_type=android";
        }


        if (!TextUtils.isEmpty(inviteCode) && randomLayout == 0) {
            ((TextView) rootView.findViewById(R.id.tv_qrcode)).setText(App.mContext.getString(R.string.invite_my_code, inviteCode));
        }

        final TextView tvNick = rootView.findViewById(R.id.tv_nick);
        // App.myAccount.data must be non-null here. The nickname is set only when the inflated
        // layout has tv_nick.
        if (tvNick != null && !TextUtils.isEmpty(App.myAccount.data.nick)) {
            tvNick.setText(App.myAccount.data.nick);
        }
        if (!TextUtils.isEmpty(url)) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ImageView imageView = rootView.findViewById(R.id.iv_qrcode);
                    if (TextUtils.equals(shareType, "invite") || TextUtils.equals(shareType, "wordcup")) {
                        if (TextUtils.isEmpty(App.myAccount.data.avatar)) {
                            // The QR size comes from the image view's measured size from the
                            // earlier measure pass. With no avatar, null is passed as the centre
                            // bitmap along with the launcher drawable.
                            Bitmap bitmap = QrCodeUtils.getInstance().getQrCodeBitmap(url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), null, App.mContext.getResources(),
                                    R.drawable.app_launcher);
                            imageView.setImageBitmap(bitmap);
                            return;
                        }

                        // Relative avatar paths are prefixed with LOADIMAGE_URL. A failed or
                        // cancelled load draws the QR with the launcher icon in the middle.
                        String avatar = App.myAccount.data.avatar.startsWith("http") ? App.myAccount.data.avatar : App.LOADIMAGE_URL + App.myAccount.data.avatar;
                        // The load is asynchronous, so the image view may be filled after rootView
                        // has already been returned to the caller.
                        ImageLoader.getInstance().loadImage(avatar, ImageUtil.options, new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Bitmap bitmap = QrCodeUtils.getInstance().getQrCodeBitmap(url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), loadedImage, App.mContext.getResources(),
                                        R.drawable.app_launcher);
                                imageView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                onLoadingComplete(imageUri, view, null);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                onLoadingComplete(imageUri, view, null);
                            }
                        });
                    } else {
                        // Share types other than invite and wordcup never use the avatar.
                        Bitmap bitmap = QrCodeUtils.getInstance().getQrCodeBitmap(url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), null, App.mContext.getResources(),
                                R.drawable.app_launcher);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        return rootView;
    }

    public WorldCupShare showWorldCupShare(Activity activity, List<String> shareTypes, View worldCupShareView, WebShareParam webShareParam, String ssid) {
        int worldcupWidth = worldCupShareView.getWidth();
        int worldcupHeight = worldCupShareView.getHeight();
        // Example: a 1080×1920 view gives scaleWidth 750, scaleHeight 750*1920/1080 = 1333 by
        // integer division, and a scale factor of about 0.694. A 600-wide view keeps a factor of
        // 1.0. The view must be laid out already, because a width of 0 makes the height division
        // throw.
        int scaleWidth = Math.min(worldcupWidth, 750);
        int scaleHeight = scaleWidth * worldcupHeight / worldcupWidth;
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        Bitmap bmp = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        float scaleFactor = 1.0f;
        if (scaleWidth != worldcupWidth) {
            scaleFactor = scaleWidth / (worldcupWidth * 1.0f);
        }

        // Scaling the canvas instead of the view lets draw() render the full-size view into the
        // smaller bitmap.
        canvas.scale(scaleFactor, scaleFactor);
        worldCupShareView.draw(canvas);
        WorldCupShare share = new WorldCupShare(activity, bmp, shareTypes, webShareParam, ssid);
        share.show();
        return share;
    }
}
