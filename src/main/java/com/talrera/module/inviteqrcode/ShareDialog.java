/*
 * Shows a bottom share sheet with four platform buttons and sends a title, text, link and image to
 * the chosen platform. The instance fields set by the constructors and by `initData` (title,
 * content, link, bitmaps, `webShareParam`, `sourceType`) are read by each `shareX` method when a
 * button is tapped. Every `shareX` method first records its key in `platform`, because
 * `shouldShareWebLink` and `buildShareParams` read that field to choose between a link card and an
 * image share. In plugin mode the WeChat paths hand off by broadcast, while the Qzone and Weibo
 * paths share nothing. Local image shares for Qzone and Weibo upload the bitmap first and finish
 * in the upload callback.
 */
package com.talrera.module.inviteqrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.talrera.constant.MyConstants;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseDialog;
import com.talrera.module.main.WebShareParam;
import com.talrera.util.FileUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ShareDialog extends BaseDialog {

    /**
     * Codes for the target platform, posted with `EVENT_SHARED` and passed to `uploadAndShare` to
     * pick where the uploaded image goes; `QQ` is only matched in the upload callback.
     */
    public static final int WECHAT = 100;
    public static final int CIRCLE = 200;
    public static final int QZONE = 300;
    public static final int WEIBO = 400;
    public static final int QQ = 500;
    /**
     * Platform keys from `webShareParam`; when non-null it decides which buttons show, and a
     * single entry shares at once without a tap.
     */
    List<String> shareList;
    @BindView(R.id.ll_wx_pengyouquan)
    LinearLayout llWxPengyouquan;
    @BindView(R.id.ll_wx_haoyou)
    LinearLayout llWxHaoyou;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.ll_sina_weibo)
    LinearLayout llSinaWeibo;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Defaults are set in `initData`, then overwritten by `webShareParam` or by the my-doll and
     * box-achievement branches of the share methods.
     */
    private String shareContent, shareTitle, shareUrl;
    private int imageResId;
    /**
     * Compared against the four `sourceX` values below; the `webShareParam` constructor and
     * `newInstance` leave it at 0, which matches none of them, so no analytics event is sent and
     * no source-specific branch runs.
     */
    private int sourceType;
    private int sourceDefault = 1;
    private int sourceBoxAchiev = 2;
    private int sourceDollShare = 3;
    private int sourceMyDollShare = 4;

    private Context context;
    /**
     * `secondBitmap` takes the place of `shareBitmap` when `sourceType` is doll share or box
     * achievement; a non-null `shareBitmap` also turns off the link-card path in
     * `shouldShareWebLink`.
     */
    private Bitmap shareBitmap, secondBitmap;

    private String inviteCode;
    PercentRelativeLayout percentLayout;
    /**
     * Starts true and is reset by `buildShareParams` and `fillWebShareParams`; the Qzone and Weibo
     * paths read it to decide between uploading `shareBitmap` and sharing the built params as they
     * are.
     */
    private boolean useLocalBitmap = true;
    private WebShareParam webShareParam;
    /**
     * Platform keys, one or comma-separated, for which the image is shared instead of a link card.
     */
    private String picPlatforms;
    /**
     * Set first by each share method; `shouldShareWebLink`, `buildShareParams` and
     * `fillWebShareParams` compare against it, so it must be assigned before they run.
     */
    public String platform;
    /**
     * Number shown in the my-doll share text; it stays 0 unless `setCount` is called before a
     * share.
     */
    private int count;

    /**
     * Image-share entry point; `inviteCode` stays null here, so the invite-code URLs built in
     * `initData` carry that value.
     */
    public ShareDialog(Context context, Bitmap bitmap, int sourceType) {
        super(context, R.style.DialogStyleDownToTop);
        this.context = context;
        this.shareBitmap = bitmap;
        this.sourceType = sourceType;
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Used for web-page shares; `sourceType` is left at 0 and `initData` copies the title, text,
     * link and platform lists from the param.
     */
    public ShareDialog(Context context, Bitmap bitmap, WebShareParam webShareParam) {
        super(context, R.style.DialogStyleDownToTop);
        this.context = context;
        this.shareBitmap = bitmap;
        this.webShareParam = webShareParam;
        setGravity(Gravity.BOTTOM);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Same as the web-param constructor but with a null bitmap, so `shouldShareWebLink` can pick
     * the link-card path.
     */
    public static ShareDialog newInstance(Context context, WebShareParam param) {
        ShareDialog dialog = new ShareDialog(context, null, 0);
        dialog.webShareParam = param;
        return dialog;
    }

    /**
     * Only constructor that sets `inviteCode`; it uses a different dialog style from the other
     * two.
     */
    public ShareDialog(@NonNull Context context, PercentRelativeLayout launcherLayout, String inviteCode) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.percentLayout = launcherLayout;
        this.inviteCode = inviteCode;
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Second image that replaces `shareBitmap` in WeChat and image shares when `sourceType` is
     * doll share or box achievement.
     */
    public void setBmp2(Bitmap bitmap) {
        secondBitmap = bitmap;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_share;
    }

    /**
     * Fills the default title, link, icon and text for plugin or standalone mode and the current
     * environment, lets `webShareParam` override them, wires the buttons, then trims the buttons
     * to `shareList`.
     */
    @Override
    protected void initData() {
        // Plugin mode uses a fixed title and the plugin icon; the standalone branch uses the app
        // name and the launcher icon.
        if (AppConfig.isPlugin) {
            shareTitle = "\u5bf9\u9762\u6293\u5a03\u5a03";
            switch (AppConfig.environment) {
                case DEVELOP:
                    shareUrl = "http://share-dev.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
                case TEST:
                    shareUrl = "http://share-test.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
                case OPERATION:
                    shareUrl = "http://share.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
            }
            imageResId = R.drawable.aaaa;
        } else {
            shareTitle = App.mContext.getString(R.string.app_name);
            switch (AppConfig.environment) {
                case DEVELOP:
                    shareUrl = "http://share-test.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getNick() + "&app=dd&from_type=android";
                    break;
                case TEST:
                    shareUrl = "http://share-test.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getNick() + "&app=dd&from_type=android";
                    break;
                case OPERATION:
                    int id;
                    if (TextUtils.equals(shareTitle, "\u53ee\u53ee\u6293\u5a03\u5a03")) {
                        id = 1;
                    } else if (TextUtils.equals(shareTitle, "\u591a\u591a\u5939\u5a03\u5a03")) {
                        id = 3;
                    } else if (TextUtils.equals(shareTitle, "\u5feb\u624b\u5939\u5a03\u5a03")) {
                        id = 4;
                    } else if (TextUtils.equals(shareTitle, "\u5c0f\u9e21\u6293\u5a03\u5a03")) {
                        id = 5;
                    } else {
                        id = 1;
                    }
                    shareUrl = "http://share.example/share/index?invite_code=" + inviteCode + "&id=" + id;
                    break;
            }
            imageResId = R.drawable.app_launcher;
        }
        // Default body text, replaced below when a `webShareParam` is present.
        shareContent = "\u53c8\u5939\u5230\u4e00\u4e2a\u5a03\u5a03\u4e86\uff0c\u6765\u6765\u6765\u819c\u62dc\u6211\u4e00\u4e0b\uff0c\u8981\u4e0d\u8981\u4e00\u8d77\u73a9\u554a";

        // Web params win over every default above; a null list from the param leaves all four
        // buttons visible.
        if (webShareParam != null) {
            shareTitle = webShareParam.getTitle();
            shareContent = webShareParam.getContent();
            shareUrl = webShareParam.getLinkurl();
            shareList = webShareParam.getSharelist();
            picPlatforms = webShareParam.getIsPic();
        }

        // Listeners are attached before the list check so they exist even when the loop returns
        // early.
        llWxPengyouquan.setOnClickListener(this::onWechatFriendClick);
        llWxHaoyou.setOnClickListener(this::onWechatClick);
        llQqZone.setOnClickListener(this::onQzoneClick);
        llSinaWeibo.setOnClickListener(this::onWeiboClick);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });


        // All buttons are hidden, then each listed key shows its button; for example
        // ["weixin","sina"] shows the WeChat friend and Weibo buttons only.
        if (shareList != null) {
            llWxPengyouquan.setVisibility(View.GONE);
            llWxHaoyou.setVisibility(View.GONE);
            llQqZone.setVisibility(View.GONE);
            llSinaWeibo.setVisibility(View.GONE);
            for (String platform : shareList) {
                if (TextUtils.equals(platform, "weixin_friend")) {
                    // With exactly one platform the dialog shares straight away and returns; the
                    // share method posts the dismiss, so the sheet closes without a tap.
                    if (shareList.size() == 1) {
                        shareWechatFriend();
                        return;
                    }
                    llWxPengyouquan.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(platform, "weixin")) {
                    if (shareList.size() == 1) {
                        shareWechat();
                        return;
                    }
                    llWxHaoyou.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(platform, "qzone")) {
                    if (shareList.size() == 1) {
                        shareQzone();
                        return;
                    }
                    llQqZone.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(platform, "sina")) {
                    if (shareList.size() == 1) {
                        shareSina();
                        return;
                    }
                    llSinaWeibo.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 下面是各种分享事件监听
     */
    private void onWechatFriendClick(View v) {
        shareWechatFriend();
    }


    private void onWechatClick(View view) {
        shareWechat();
    }

    private void onQzoneClick(View v) {
        shareQzone();
    }

    private void onWeiboClick(View view) {
        shareSina();
    }


    /**
     * Qzone share: the link-card path shares a fixed icon URL read from preferences, and the image
     * path either uploads the local bitmap or shares the web params; the dismiss is always posted.
     */
    private void shareQzone() {
        platform = "qzone";
        // Analytics event keyed by where the share came from; the default source sends nothing.
        if (sourceType != sourceDefault) {
            if (sourceType == sourceBoxAchiev) {
                MobclickAgent.onEvent(getContext(), "box_achiev");
            } else if (sourceType == sourceDollShare) {
                MobclickAgent.onEvent(getContext(), "doll_share");
            } else if (sourceType == sourceMyDollShare) {
                MobclickAgent.onEvent(getContext(), "mydoll_share");
            }
        }
        // In plugin mode nothing is shared here, and only the dismiss below runs.
        if (!AppConfig.isPlugin) {
            if (shouldShareWebLink()) {
                // My-doll share swaps in its own title, a text built from the nickname and
                // `count`, and an album link.
                if (sourceType == sourceMyDollShare) {
                    imageResId = R.drawable.ww_share_doll;
                    shareTitle = "\u6293\u4e0d\u5230\u5a03\u5a03\uff1f\u770b\u6211\u7684";
                    shareContent = App.myAccount.data.getNick() + "\u5df2\u7ecf\u6210\u529f\u6293\u4e2d" + count + "\u4e2a\u5a03\u5a03\uff0c\u4f60\u53ef\u4ee5\u5417\uff1f";
                    shareUrl = "http://share.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd&from_type=android";
                }
                // Icon path saved in preferences under "share_qzone_icon"; it is appended to the
                // image host, so an empty value leaves just the host.
                String image = (String) SPUtils.get(getContext(), "share_qzone_icon", "");
                ShareParams sp = new ShareParams();
                sp.setTitle(shareTitle);
                sp.setText(shareContent);
                sp.setSiteUrl(shareUrl);
                WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_launcher)), true);
                sp.setImageUrl(App.LOADIMAGE_URL + image);

                ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, sp);
            } else {

                // Announces the share before the upload starts, so listeners see it even if the
                // upload later fails.
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, ShareDialog.QZONE));

                ShareParams sp = buildShareParams();

                // `buildShareParams` may have set `useLocalBitmap`; when true the bitmap is saved
                // as PNG and sharing continues in the upload callback.
                if (useLocalBitmap) {
                    String path = FileUtil.saveBitmap((Activity) context, shareBitmap, Bitmap.CompressFormat.PNG);
                    uploadAndShare(path, ShareDialog.QZONE);
                } else {
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, sp);
                }
            }
        }
        // Dismissal is posted to the UI queue so it runs after the share call returns, whichever
        // branch was taken.
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * Weibo share: the link-card path sends the decoded icon bytes; the image path uploads the
     * bitmap or calls `shareSinaWithUrl` with the image URL from the web params.
     */
    private void shareSina() {
        platform = "sina";
        if (sourceType != sourceDefault) {
            if (sourceType == sourceBoxAchiev) {
                MobclickAgent.onEvent(getContext(), "box_achiev");
            } else if (sourceType == sourceDollShare) {
                MobclickAgent.onEvent(getContext(), "doll_share");
            } else if (sourceType == sourceMyDollShare) {
                MobclickAgent.onEvent(getContext(), "mydoll_share");
            }
        }
        if (!AppConfig.isPlugin) {
            if (shouldShareWebLink()) {
                if (sourceType == sourceMyDollShare) {
                    imageResId = R.drawable.ww_share_doll;
                    // Invite code is read from preferences under "ivt_cd" and shadows the field
                    // for this link.
                    String inviteCode = (String) SPUtils.get(getContext(), "ivt_cd", "");
                    shareTitle = "\u6293\u4e0d\u5230\u5a03\u5a03\uff1f\u770b\u6211\u7684";
                    if (AppConfig.environment == AppConfig.Environment.TEST) {
                        shareUrl = "http://share-test.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd";
                    } else {
                        shareUrl = "http://share.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd";
                    }
                    // The link is appended to the text because Weibo posts carry the URL in the
                    // body.
                    shareContent = App.myAccount.data.getNick() + "\u5df2\u7ecf\u6210\u529f\u6293\u4e2d" + count + "\u4e2a\u5a03\u5a03\uff0c\u4f60\u53ef\u4ee5\u5417\uff1f" + shareUrl;
                }
                ShareParams sp = new ShareParams();
                sp.setTitle(shareTitle);
                sp.setText(shareContent);
                sp.setSiteUrl(shareUrl);
                sp.setImageData(WechatShare.bmpToByteArrayFormPic(BitmapFactory.decodeResource(context.getResources(), imageResId), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, sp);
            } else {

                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, ShareDialog.WEIBO));
                ShareParams sp = buildShareParams();
                if (useLocalBitmap) {
                    String path = FileUtil.saveBitmap((Activity) context, shareBitmap, Bitmap.CompressFormat.PNG);
                    uploadAndShare(path, ShareDialog.WEIBO);
                } else {
                    // When no local upload is needed, the web-param image URL goes straight to
                    // `shareSinaWithUrl`, which rebuilds the text from `sourceType`.
                    shareSinaWithUrl(sp.getImageUrl());
                }
            }
        }
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * WeChat friend-chat share: plugin mode broadcasts the title, text and link to the host app;
     * otherwise a link card with a 99-px thumbnail or an image share is sent with flag 0.
     */
    private void shareWechat() {
        platform = "weixin";
        if (sourceType != sourceDefault) {
            if (sourceType == sourceBoxAchiev) {
                MobclickAgent.onEvent(getContext(), "box_achiev");
            } else if (sourceType == sourceDollShare) {
                MobclickAgent.onEvent(getContext(), "doll_share");
            } else if (sourceType == sourceMyDollShare) {
                MobclickAgent.onEvent(getContext(), "mydoll_share");
            }
        }
        // The host app must listen for this action; no reply is awaited before the dismiss.
        if (AppConfig.isPlugin) {
            Intent intent = new Intent();
            intent.setAction("from_wawaji_share_haoyou");
            intent.putExtra("from_wawaji_share_title", shareTitle);
            intent.putExtra("from_wawaji_share_content", shareContent);
            intent.putExtra("from_wawaji_share_url", shareUrl);
            context.sendBroadcast(intent);
        } else {
            if (shouldShareWebLink()) {
                if (sourceType == sourceMyDollShare) {
                    // Personal line added to the `bask_content` array before a random pick; with
                    // three array entries, `nextInt(4)` picks among four texts, so the personal
                    // line is chosen one time in four.
                    String s = App.myAccount.data.getNick() + "\u5df2\u7ecf\u6210\u529f\u6293\u4e2d" + count + "\u4e2a\u5a03\u5a03\uff0c\u4f60\u53ef\u4ee5\u5417\uff1f";
                    String[] arrays = getContext().getResources().getStringArray(R.array.bask_content);
                    List<String> list = new ArrayList<>(Arrays.asList(arrays));
                    list.add(s);
                    Random random = new Random();
                    int index = random.nextInt(list.size());
                    imageResId = R.drawable.ww_share_doll;
                    shareTitle = "\u6293\u4e0d\u5230\u5a03\u5a03\uff1f\u770b\u6211\u7684";
                    shareContent = list.get(index);
                    // Outside TEST and OPERATION the link from `initData` is kept.
                    if (AppConfig.environment == AppConfig.Environment.TEST) {
                        shareUrl = "http://share-test.example/live?downfrom=xiaomitv.com";
                    } else if (AppConfig.environment == AppConfig.Environment.OPERATION) {
                        shareUrl = "https://share.example/live?downfrom=xiaomitv.com";
                    }
                }
                ShareParams sp = new ShareParams();
                sp.setTitle(shareTitle);
                sp.setText(shareContent);
                sp.setSiteUrl(shareUrl);
                sp.setFlag(0);
                sp.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), imageResId)), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, sp);

            } else {
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, ShareDialog.WECHAT));
                ShareParams sp = buildShareParams();
                // Dialog bitmaps are only attached when there is no web param; otherwise
                // `buildShareParams` has already decided the image.
                if (webShareParam == null) {
                    if (shareBitmap != null) {
                        sp.setBitmap(shareBitmap);
                    }
                    // Checked after `shareBitmap`, so for doll or box-achievement sources the
                    // second image wins.
                    if (secondBitmap != null && (sourceType == sourceDollShare || sourceType == sourceBoxAchiev)) {
                        sp.setBitmap(secondBitmap);
                    }
                }
                sp.setFlag(0);
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, sp);
            }
        }
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                ShareDialog.this.dismiss();
            }
        });
    }


    /**
     * WeChat moments share: mirrors `shareWechat` with its own broadcast action and the `CIRCLE`
     * event, but sends no flag.
     */
    private void shareWechatFriend() {
        platform = "weixin_friend";
        if (sourceType != sourceDefault) {
            if (sourceType == sourceBoxAchiev) {
                MobclickAgent.onEvent(getContext(), "box_achiev");
            } else if (sourceType == sourceDollShare) {
                MobclickAgent.onEvent(getContext(), "doll_share");
            } else if (sourceType == sourceMyDollShare) {
                MobclickAgent.onEvent(getContext(), "mydoll_share");
            }
        }
        if (AppConfig.isPlugin) {
            Intent intent = new Intent();
            intent.setAction("from_wawaji_share_pengyouquan");
            intent.putExtra("from_wawaji_share_title", shareTitle);
            intent.putExtra("from_wawaji_share_content", shareContent);
            intent.putExtra("from_wawaji_share_url", shareUrl);
            context.sendBroadcast(intent);
        } else {
            // My-doll link card: random text from `bask_content` plus the personal line, and an
            // album link built from the preference invite code.
            if (shouldShareWebLink()) {
                if (sourceType == sourceMyDollShare) {
                    // The URL below uses this preference value, which shadows the invite code field.
                    String inviteCode = (String) SPUtils.get(getContext(), "ivt_cd", "");
                    shareTitle = "\u6293\u4e0d\u5230\u5a03\u5a03\uff1f\u770b\u6211\u7684";
                    shareContent = App.myAccount.data.getNick() + "\u5df2\u7ecf\u6210\u529f\u6293\u4e2d" + count + "\u4e2a\u5a03\u5a03\uff0c\u4f60\u53ef\u4ee5\u5417\uff1f";
                    String[] arrays = getContext().getResources().getStringArray(R.array.bask_content);
                    List<String> list = new ArrayList<>(Arrays.asList(arrays));
                    list.add(shareContent);
                    Random random = new Random();
                    int index = random.nextInt(list.size());
                    shareContent = list.get(index);
                    if (AppConfig.environment == AppConfig.Environment.TEST) {
                        shareUrl = "http://share-test.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd&from_type=android";
                    } else {
                        shareUrl = "http://share.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd&from_type=android";
                    }
                }
                ShareParams sp = new ShareParams();
                sp.setTitle(shareTitle);
                sp.setText(shareContent);
                sp.setSiteUrl(shareUrl);
                sp.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), imageResId)), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, sp);
            } else {
                // Image path: web params or the dialog bitmaps are shared directly, with no
                // upload.
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, ShareDialog.CIRCLE));

                ShareParams sp = buildShareParams();
                if (webShareParam == null) {
                    if (shareBitmap != null) {
                        sp.setBitmap(shareBitmap);
                    }
                    if (secondBitmap != null && (sourceType == sourceDollShare || sourceType == sourceBoxAchiev)) {
                        sp.setBitmap(secondBitmap);
                    }
                }
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, sp);
            }
        }
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * 生成微信缩略图
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales each side to 99 px on its own, so the aspect ratio is not kept; for example a
        // 198x396 icon gets factors 0.5 and 0.25 and comes out about 99x99.
        int THUMB_SIZE = 99;
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) THUMB_SIZE / width);
        float scaleHeight = ((float) THUMB_SIZE / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
    }


    /**
     * Uploads the saved PNG with the type set to jpg, then shares the returned URL on the platform
     * named by `type`; a null path does nothing.
     */
    private void uploadAndShare(String path, int type) {
        if (path != null) {
            File file = new File(path);
            // A failed `saveBitmap` that still returns a path ends here with a toast, and no
            // upload is attempted.
            if (!file.exists()) {
                ToastUtils2.showToast(context, "\u56fe\u7247\u4e0d\u5b58\u5728\uff0c\u4e0a\u4f20\u5931\u8d25");
                return;
            }
            Type uploadType = new Type("PhotoServlet", "jpg", "imeach");
            // Upload failure only logs and shows a toast on the UI thread; the dialog is already
            // being dismissed by then.
            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, uploadType).upload(null, file.getAbsolutePath(), new IUploadCallback() {
                @Override
                public void onUploadFail(int code) {
                    LogUtils.logError("----onUploadFail----");
                    ((Activity) context).runOnUiThread(() -> ToastUtils2.showToast(context, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25"));
                }

                @Override
                public void onComplete(String url) {
                    // The returned key is appended to the image host to form the share URL.
                    String imgUrl = App.LOADIMAGE_URL + url;
                    if (type == ShareDialog.WEIBO) {
                        shareSinaWithUrl(imgUrl);
                    } else if (type == ShareDialog.QZONE || type == ShareDialog.QQ) {

                        ShareParams sp = new ShareParams();
                        sp.setImageUrl(imgUrl);
                        ShareManager.getInstance().share(type == ShareDialog.QQ ? ShareManager.SharePlatform.qq : ShareManager.SharePlatform.qzone, (Activity) context, sp);
                    }
                    LogUtils.logError("----onComplete----" + url);
                }
            });
        }
    }

    /**
     * Sends an image to Weibo with text chosen by `sourceType`: a promo line with the invite link
     * for the default source, a nickname line for box achievement, or empty text otherwise.
     */
    private void shareSinaWithUrl(String imgUrl) {
        String inviteCode = (String) SPUtils.get(getContext(), "ivt_cd", "");
        ShareParams sp = new ShareParams();
        sp.setImageUrl(imgUrl);
        if (sourceType == sourceDefault) {
            sp.setText("\u9001\u4f6030\u4e50\u5e01\uff0c\u5feb\u6765\u4e00\u8d77\u514d\u8d39\u6293\u5a03\u5a03 #\u53ee\u53ee\u6293\u5a03\u5a03#https://share.example/share/index?id=1&invite_code=" + inviteCode + "&app=dd&from_type=android");
        } else if (sourceType == sourceBoxAchiev) {
            if (AppConfig.environment == AppConfig.Environment.TEST) {
                shareUrl = "http://share-test.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd&from_type=android";
            } else {
                shareUrl = "http://share.example/share/open_album?invite_code=" + inviteCode + "&username=" + App.myAccount.data.getUser_id() + "&app=dd&from_type=android";
            }
            shareContent = App.myAccount.data.getNick() + "\u82b1\u4e8625\u79d2\u949f\u5c31\u6293\u4e86\u5a03\u5a03\uff0c\u5feb\u6765\u4e00\u8d77\u8bd5\u8bd5\u5427\uff01  #\u53ee\u53ee\u6293\u5a03\u5a03#" + shareUrl;
            sp.setText(shareContent);
        } else {
            sp.setText("");
        }
        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, sp);
    }

    /**
     * Builds params for the non-link path: empty `shareList` yields blank params, `isPic` naming
     * the current platform yields the dialog bitmap, and anything else yields the web title, text
     * and link.
     */
    private ShareParams buildShareParams() {
        ShareParams sp = new ShareParams();
        // `shareList` is only set from `webShareParam`, so past this check the param is non-null.
        if (shareList == null || shareList.isEmpty()) {
            return sp;
        }
        if (TextUtils.isEmpty(webShareParam.getIsPic())) {
            return fillWebShareParams(sp);
        } else {
            String resultPic = webShareParam.getIsPic();
            // Comma list: for example "sina,qzone" with `platform` "sina" picks the bitmap, and
            // with "weixin" picks the web params.
            if (resultPic.contains(",")) {
                String[] pics = resultPic.split(",");
                List<String> platforms = Arrays.asList(pics);
                boolean useShareBitmap = false;
                for (String item : platforms) {
                    if (TextUtils.equals(item, platform)) {
                        useShareBitmap = true;
                        break;
                    }
                }

                if (!useShareBitmap) {
                    return fillWebShareParams(sp);
                } else {
                    // Image choice marks the share as local so the Qzone and Weibo paths upload
                    // the bitmap.
                    useLocalBitmap = true;
                    sp.setBitmap(shareBitmap);
                    if (sourceType == sourceDollShare || sourceType == sourceBoxAchiev) {
                        sp.setBitmap(secondBitmap);
                    }
                }
            } else {
                if (TextUtils.equals(resultPic, platform)) {
                    useLocalBitmap = true;
                    sp.setBitmap(shareBitmap);
                    if (sourceType == sourceDollShare || sourceType == sourceBoxAchiev) {
                        sp.setBitmap(secondBitmap);
                    }
                } else {
                    return fillWebShareParams(sp);
                }
            }
        }
        return sp;
    }

    /**
     * Copies the web title, text, link and picture into `sp`; Weibo gets the link inside the text,
     * other platforms as the site URL.
     */
    private ShareParams fillWebShareParams(ShareParams sp) {
        // Cleared first so a web picture URL is used as given; the no-picture branch below may set
        // it back.
        useLocalBitmap = false;
        String title = webShareParam.getTitle();
        String content = webShareParam.getContent();
        String picurl = webShareParam.getPicurl();
        String linkurl = webShareParam.getLinkurl();

        sp.setTitle(title);
        if (TextUtils.equals(platform, "sina")) {
            sp.setText(content + linkurl);
        } else {
            sp.setText(content);
            sp.setSiteUrl(linkurl);
        }
        // Without a picture URL, WeChat gets a thumbnail of the current icon, QQ gets no image,
        // and the other platforms fall back to the local bitmap upload.
        if (TextUtils.isEmpty(picurl)) {
            if (TextUtils.equals(platform, "weixin") || TextUtils.equals(platform, "weixin_friend")) {
                sp.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), imageResId)), true));
            } else if (TextUtils.equals(platform, "qq")) {
            } else {
                useLocalBitmap = true;
            }
        } else {
            sp.setImageUrl(picurl);
        }
        return sp;
    }

    /**
     * Decides between a link card and an image share for the current `platform`, reading
     * `picPlatforms` the same way as `buildShareParams` reads `isPic`.
     */
    private boolean shouldShareWebLink() {
        boolean share = false;
        if (!TextUtils.isEmpty(picPlatforms)) {
            if (picPlatforms.contains(",")) {
                String[] pics = picPlatforms.split(",");
                List<String> picList = Arrays.asList(pics);
                for (String item : picList) {
                    if (TextUtils.equals(item, platform)) {
                        share = true;
                        break;
                    }
                }
            } else {
                if (TextUtils.equals(platform, picPlatforms)) {
                    share = true;
                }
            }
        }
        // Link card only when there is no dialog bitmap and the platform is not listed for
        // pictures; for example a null bitmap with `picPlatforms` "qzone" gives true for "weixin"
        // and false for "qzone".
        return shareBitmap == null && !share;
    }
}
