/*
 * Shows a bottom-sheet dialog of share targets (WeChat friend, Moments, QZone, Weibo, QQ, SMS,
 * face-to-face) and starts a share through ShareManager, or through a broadcast Intent in plugin
 * mode. initData builds the title and link, wires the buttons, then either shows only the listed
 * platforms or, when the list has exactly one entry, shares at once and posts a dismiss. Each
 * handler sets the platform field before calling createShareParams, because that method and
 * fillShareParams decide from it whether to send the screenshot or a link card, and they record
 * the choice in needBitmapFile. For QZone, Weibo and QQ a true needBitmapFile saves the
 * screenshot, uploads it and shares with the returned URL from the upload callback.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.talrera.util.LogUtils;
import com.talrera.util.SmsShareUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：世界杯分享
 */
public class WorldCupShare extends BaseDialog {

    /**
     * Platform codes posted with EVENT_SHARED and passed to uploadAndShare, whose callback
     * branches on WEIBO, QZONE and QQ.
     */
    public static final int WECHAT = 100;
    public static final int CIRCLE = 200;
    public static final int QZONE = 300;
    public static final int WEIBO = 400;
    public static final int QQ = 500;

    @BindView(R.id.ll_wx_haoyou)
    LinearLayout llWxHaoyou;
    @BindView(R.id.ll_wx_pengyouquan)
    LinearLayout llWxPengyouquan;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.ll_face_to_face)
    LinearLayout llFaceToFace;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_sina_weibo)
    LinearLayout llSinaWeibo;
    @BindView(R.id.ll_sms)
    LinearLayout llSms;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.v_space_1)
    View vSpace1;
    @BindView(R.id.v_space_2)
    View vSpace2;
    @BindView(R.id.v_space_3)
    View vSpace3;

    /**
     * Cast to Activity by every ShareManager call, saveBitmap and runOnUiThread, so it must be an
     * Activity or those casts throw ClassCastException.
     */
    private Context context;
    private String inviteCode;
    private int shareImageRes;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Byte limit (32 × 1024) that bmpToByteArray tries to reach by lowering JPEG quality.
     */
    public static final int IMAGE_SIZE = 32768;
    private ShareParams shareParams;
    private Bitmap shareBitmap;
    @BindView(R.id.floor2_frame)
    View floor2Frame;
    private String shareSource;
    PercentRelativeLayout rootLayout;
    /**
     * 分享来自于：邀请好友
     */
    public static final String INVITE = "invite";
    /**
     * 分享来自于：世界杯助威
     */
    public static final String WORDCUP = "wordcup";
    @BindView(R.id.tv_shareTitle)
    TextView tvShareTitle;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    /**
     * 普通网页分享的参数
     */
    WebShareParam webShareParam;

    /**
     * 可分享的平台列表
     */
    List<String> platforms;
    /**
     * Starts true and is rewritten by createShareParams and fillShareParams; the QZone, Weibo and
     * QQ paths read it right after that call to choose between uploading the screenshot and
     * sharing the params as built.
     */
    private boolean needBitmapFile = true;// 是否需要截图文件
    /**
     * Key of the platform being shared ("weixin", "weixin_friend", "qq", "qzone", "sina", "sms",
     * "face"); it must be set before createShareParams because the isPic match and the WeChat
     * check compare against it.
     */
    public String platform;// 当前分享平台

    /**
     * Leaves platforms, webShareParam and shareSource null, so every row keeps its layout
     * visibility, no share starts by itself and no analytics events are sent.
     */
    public WorldCupShare(Context context, Bitmap shareBitmap) {
        super(context, R.style.DialogStyleDownToTop);
        this.context = context;
        this.shareBitmap = shareBitmap;
        setGravity(Gravity.BOTTOM);
    }

    /**
     * 普通网页分享
     */
    public WorldCupShare(Context context, Bitmap shareBitmap, List<String> platforms, WebShareParam webShareParam, String shareSource) {
        // Only this constructor sets platforms, webShareParam and shareSource; an INVITE source or
        // a non-empty list makes initData and createShareParams call webShareParam without a null
        // check, so it must then be non-null.
        super(context, R.style.DialogStyleDownToTop);
        this.context = context;
        this.shareBitmap = shareBitmap;
        this.platforms = platforms;
        this.webShareParam = webShareParam;
        this.shareSource = shareSource;
        setGravity(Gravity.BOTTOM);
    }


    /**
     * Only this constructor sets inviteCode, which initData appends to shareUrl; it uses the
     * MyDialog style instead of the slide-up one.
     */
    public WorldCupShare(@NonNull Context context, PercentRelativeLayout rootLayout, String inviteCode) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.rootLayout = rootLayout;
        this.inviteCode = inviteCode;
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_wcup;
    }

    /**
     * Reads fields set by a constructor and the bound views, so it needs both in place before it
     * runs.
     */
    @Override
    protected void initData() {
        setCanceledOnTouchOutside(true);

        // For an invite share the tip line is shown and, when a reward amount is present, the
        // title is filled from it; webShareParam is dereferenced here without a null check.
        if (TextUtils.equals(shareSource, INVITE)) {
            tvInvite.setVisibility(View.VISIBLE);
            tvInvite.setText(Html.fromHtml(context.getString(R.string.dialog_share_tip1)));

            if (!TextUtils.isEmpty(webShareParam.getRmb())) {
                tvShareTitle.setText(Html.fromHtml(context.getString(R.string.dialog_share_tip2, webShareParam.getRmb())));
            }
        }
        // Runs after the invite block, so a non-empty web text replaces the reward title set just
        // above.
        if (webShareParam != null && !TextUtils.isEmpty(webShareParam.getText())) {
            tvShareTitle.setText(Html.fromHtml(webShareParam.getText()));
        }

        // Plugin mode and the app build get different titles, links and thumbnail images; a switch
        // case exists only for DEVELOP, TEST and OPERATION, so any other environment leaves
        // shareUrl null.
        if (AppConfig.isPlugin) {
            shareTitle = "对面抓娃娃";
            switch (AppConfig.environment) {
                case DEVELOP:
                    shareUrl = "http://dev-plugin.share.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
                case TEST:
                    shareUrl = "http://test-plugin.share.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
                case OPERATION:
                    shareUrl = "http://plugin.share.example/share/index?invite_code=" + inviteCode + "&id=2";
                    break;
            }
            shareImageRes = R.drawable.aaaa;
        } else {
            shareTitle = App.mContext.getString(R.string.app_name);
            switch (AppConfig.environment) {
                case DEVELOP:
                    shareUrl = "http://dev.share.example/share/index?invite_code=" + inviteCode + "&id=1";
                    break;
                case TEST:
                    shareUrl = "http://test.share.example/share/index?invite_code=" + inviteCode + "&id=1";
                    break;
                case OPERATION:
                    // In production the id in the link follows the app name; for example app_name
                    // "多多夹娃娃" gives id 3, while a name not in this list keeps the default 1.
                    int id = 1;
                    if (TextUtils.equals(shareTitle, "叮叮抓娃娃")) {
                        id = 1;
                    } else if (TextUtils.equals(shareTitle, "多多夹娃娃")) {
                        id = 3;
                    } else if (TextUtils.equals(shareTitle, "快手夹娃娃")) {
                        id = 4;
                    } else if (TextUtils.equals(shareTitle, "小鸡抓娃娃")) {
                        id = 5;
                    }
                    shareUrl = "https://share.example/share/index?invite_code=" + inviteCode + "&id=" + id;
                    break;
            }
            shareImageRes = R.drawable.app_launcher;
        }

        // Shared text used by the plugin broadcasts and by the QZone and Weibo fallbacks when
        // there is no screenshot.
        shareContent = "又夹到一个娃娃了，来来来膜拜我一下，要不要一起玩啊";

        /**
         * 设置默认的分享平台
         */
        llWxPengyouquan.setOnClickListener(v -> shareToMoments(v));
        // Only Moments (set just above), WeChat friend and QZone get listeners here; the other
        // rows and the close button go through onViewClicked. These must be set before the loop
        // below, since its performClick calls rely on them.
        llWxHaoyou.setOnClickListener(v -> shareToWechatFriend(v));
        llQqZone.setOnClickListener(v -> shareToQzone(v));

        /**
         * 指定了分享平台时先隐藏全部平台
         */
        if (platforms != null) {
            // Every row is hidden first, so after the loop only the rows of listed keys show; an
            // empty list leaves all rows hidden.
            findViewById(R.id.ll_wx_haoyou).setVisibility(View.GONE);
            findViewById(R.id.ll_wx_pengyouquan).setVisibility(View.GONE);
            findViewById(R.id.ll_face_to_face).setVisibility(View.GONE);
            findViewById(R.id.ll_qq_zone).setVisibility(View.GONE);
            findViewById(R.id.ll_sms).setVisibility(View.GONE);
            findViewById(R.id.ll_sina_weibo).setVisibility(View.GONE);
            findViewById(R.id.ll_qq).setVisibility(View.GONE);
        }

        /**
         * 分享规则：如果只有一个平台则直接分享，否则显示对应的平台
         */
        if (platforms != null) {
            // A list of exactly one known key shares straight away and returns before
            // updateSpaceVisibility; a single unknown key matches no branch, so nothing is shown
            // and nothing is shared.
            for (int i = 0; i < platforms.size(); i++) {
                String type = platforms.get(i);
                // 微信好友
                if (type.equals("weixin")) {
                    // Unlike a click on the WeChat-friend row, this direct path sends no analytics
                    // event and posts no EVENT_SHARED; flag 0 matches the value
                    // shareToWechatFriend sets.
                    if (platforms.size() == 1) {
                        platform = "weixin";
                        shareParams = createShareParams();
                        shareParams.setFlag(0);
                        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
                        // Posted to the view instead of called directly, so dismiss runs later on
                        // the UI thread, after initData has returned.
                        llFaceToFace.post(() -> onWechatShared());
                        return;
                    } else {
                        findViewById(R.id.ll_wx_haoyou).setVisibility(View.VISIBLE);
                    }
                    // QQ好友
                } else if (type.equals("qq")) {
                    // Shares whatever createShareParams builds without uploading, unlike the QQ
                    // row click, which uploads the screenshot when needBitmapFile is true.
                    if (platforms.size() == 1) {
                        platform = "qq";
                        shareParams = createShareParams();
                        ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParams);
                        llFaceToFace.post(() -> onQqShared());
                        return;
                    } else {
                        floor2Frame.setVisibility(View.VISIBLE);
                        llQq.setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("weixin_friend")) {
                    if (platforms.size() == 1) {
                        platform = "weixin_friend";
                        // Goes through the listener set above, so shareToMoments runs with its
                        // analytics, event and dismiss; the posted dismiss then runs a second
                        // time.
                        findViewById(R.id.ll_wx_pengyouquan).performClick();
                        llFaceToFace.post(() -> onMomentsShared());
                        return;
                    } else {
                        findViewById(R.id.ll_wx_pengyouquan).setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("sina")) {
                    if (platforms.size() == 1) {
                        platform = "sina";
                        // A local ShareParams that hides the field: its text is the content
                        // followed directly by the link, and the picture URL is passed as is,
                        // without createShareParams or an upload.
                        ShareParams shareParams = new ShareParams();
                        shareParams.setText(webShareParam.getContent() + webShareParam.getLinkurl());
                        shareParams.setImageUrl(webShareParam.getPicurl());
                        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParams);
                        llFaceToFace.post(() -> onWeiboShared());
                        return;
                    } else {
                        // The second row frame is shown when Weibo, QQ or SMS is one of several
                        // listed platforms.
                        floor2Frame.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sina_weibo).setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("qzone")) {
                    if (platforms.size() == 1) {
                        platform = "qzone";
                        // Runs shareToQzone through its listener, so a screenshot may be saved and
                        // uploaded before the share starts.
                        findViewById(R.id.ll_qq_zone).performClick();
                        llFaceToFace.post(() -> onQzoneShared());
                        return;
                    } else {
                        findViewById(R.id.ll_qq_zone).setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("sms")) {
                    if (platforms.size() == 1) {
                        platform = "sms";
                        // Handled by onViewClicked, which hands off to SmsShareUtil and dismisses.
                        llSms.performClick();
                        llFaceToFace.post(() -> onSmsShared());
                        return;
                    } else {
                        floor2Frame.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sms).setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("face")) {
                    if (platforms.size() == 1) {
                        platform = "face";
                        // The face-to-face case of onViewClicked only sets the platform, records
                        // the invite event and dismisses.
                        llFaceToFace.performClick();
                        llFaceToFace.post(() -> onFaceShared());
                        return;
                    } else {
                        findViewById(R.id.ll_face_to_face).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        //根据分享平台的个数调整空格的位置
        updateSpaceVisibility();
    }

    /**
     * 分享：朋友圈
     */
    private void shareToMoments(View v) {
        // Set before createShareParams so fillShareParams treats "weixin_friend" as a WeChat
        // target and builds a link card.
        platform = "weixin_friend";
        if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到朋友圈友盟点击统计事件
            MobclickAgent.onEvent(getContext(), "share_circle");
        }

        // In plugin mode the host receives the title, text and link in a broadcast; no
        // ShareManager call is made.
        if (AppConfig.isPlugin) {
            Intent it = new Intent();
            it.setAction("from_wawaji_share_pengyouquan");
            it.putExtra("from_wawaji_share_title", shareTitle);
            it.putExtra("from_wawaji_share_content", shareContent);
            it.putExtra("from_wawaji_share_url", shareUrl);
            context.sendBroadcast(it);
        } else {
            // Without a screenshot a fixed link card is sent with a 99×99 thumbnail of the app
            // image; unlike the friend path, no flag is set here.
            if (shareBitmap == null) {// 没有截图
                ShareParams wxShareParams = new ShareParams();
                wxShareParams.setTitle("［10000元现金大奖］你的好友再召唤你！快来一起抓娃娃领取吧。");
                wxShareParams.setText("手机抓娃娃，随时随地想抓就抓");
                wxShareParams.setSiteUrl(shareUrl);
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareImageRes);
                final Bitmap thumbnail = createBitmapThumbnail(thumb);
                final byte[] bytes = WechatShare.bmpToByteArray(thumbnail, true);
                wxShareParams.setImageData(bytes);
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, wxShareParams);
            } else {
                // EVENT_SHARED with CIRCLE is posted before the share starts, so listeners are
                // told even if the share later fails.
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, CIRCLE));

                shareParams = createShareParams();
                // When there is no web parameter set, createShareParams returns empty params
                // (platforms is null too on the first constructor), so the screenshot is added
                // here.
                if (webShareParam == null && shareBitmap != null) {
                    shareParams.setBitmap(shareBitmap);
                }
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
            }
        }
        dismiss();
    }

    /**
     * 分享：微信好友
     */
    private void shareToWechatFriend(View v) {
        // The fallback check below differs from Moments: it also falls back when webShareParam is
        // null, so with the first constructor a friend share always sends the default link card,
        // not the screenshot.
        platform = "weixin";

        if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到微信好友友盟点击统计事件
            MobclickAgent.onEvent(getContext(), "share_wxfriend");
        }

        if (AppConfig.isPlugin) {
            Intent it = new Intent();
            it.setAction("from_wawaji_share_haoyou");
            it.putExtra("from_wawaji_share_title", shareTitle);
            it.putExtra("from_wawaji_share_content", shareContent);
            it.putExtra("from_wawaji_share_url", shareUrl);
            context.sendBroadcast(it);
        } else {
            if (shareBitmap == null || webShareParam == null) {// 没有截图或没有网页分享参数
                ShareParams wxShareParams = new ShareParams();
                wxShareParams.setTitle("［10000元现金大奖］你的好友在召唤你！快来一起抓娃娃领取吧。");
                wxShareParams.setText("手机抓娃娃，随时随地想抓就抓");
                wxShareParams.setSiteUrl(shareUrl);
                wxShareParams.setFlag(0);
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareImageRes);
                final Bitmap thumbnail = createBitmapThumbnail(thumb);
                final byte[] bytes = WechatShare.bmpToByteArray(thumbnail, true);
                wxShareParams.setImageData(bytes);
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, wxShareParams);
            } else {                        //分享中有截图

                // Posts WECHAT, then shares the params built for "weixin": the screenshot when
                // isPic names it, otherwise the web link card.
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, WECHAT));
                shareParams = createShareParams();
                shareParams.setFlag(0);
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);

            }
        }

        dismiss();
    }

    /**
     * 分享：qq空间
     */
    private void shareToQzone(View v) {
        // The plugin broadcast below uses the same action and extras as the WeChat-friend path.
        platform = "qzone";

        if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到qzone友盟点击统计事件
            MobclickAgent.onEvent(getContext(), "share_qzone");
        }

        if (AppConfig.isPlugin) {
            Intent it = new Intent();
            it.setAction("from_wawaji_share_haoyou");
            it.putExtra("from_wawaji_share_title", shareTitle);
            it.putExtra("from_wawaji_share_content", shareContent);
            it.putExtra("from_wawaji_share_url", shareUrl);
            context.sendBroadcast(it);
        } else {
            if (shareBitmap == null) {// 没有截图时使用默认的分享标题和内容
                ShareParams wxShareParams = new ShareParams();
                wxShareParams.setTitle(shareTitle);
                wxShareParams.setText(shareContent);
                wxShareParams.setSiteUrl(shareUrl);
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareImageRes);
                final Bitmap thumbnail = createBitmapThumbnail(thumb);
                final byte[] bytes = WechatShare.bmpToByteArray(thumbnail, true);
                wxShareParams.setImageData(bytes);
                ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, wxShareParams);
            } else {
                EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, QZONE));
                shareParams = createShareParams();
                // When needBitmapFile is true the screenshot is written to a PNG file and the
                // share starts only after the upload completes; dismiss below runs right away,
                // before the callback.
                if (needBitmapFile) {
                    String imageUrl = FileUtil.saveBitmap((Activity) context, shareBitmap, Bitmap.CompressFormat.PNG);

                    uploadAndShare(imageUrl, QZONE);
                } else {
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, shareParams);
                }
            }
        }
        dismiss();
    }

    /**
     * 发起微信分享后关闭弹窗
     */
    private void onWechatShared() {
        // These seven methods only dismiss; they are the Runnables that initData's single-platform
        // branches post.
        dismiss();
    }

    /**
     * 发起QQ分享后关闭弹窗
     */
    private void onQqShared() {
        dismiss();
    }

    /**
     * 发起朋友圈分享后关闭弹窗
     */
    private void onMomentsShared() {
        dismiss();
    }

    /**
     * 发起微博分享后关闭弹窗
     */
    private void onWeiboShared() {
        dismiss();
    }

    /**
     * 发起QZone分享后关闭弹窗
     */
    private void onQzoneShared() {
        dismiss();
    }

    /**
     * 发起短信分享后关闭弹窗
     */
    private void onSmsShared() {
        dismiss();
    }

    /**
     * 发起面对面分享后关闭弹窗
     */
    private void onFaceShared() {
        dismiss();
    }

    /**
     * 创建分享的参数
     */
    private ShareParams createShareParams() {
        // isPic is a comma-separated list of platform keys that should receive the screenshot.
        // With isPic "qq,sina" and platform "qq" the bitmap is set and needBitmapFile becomes
        // true; with platform "weixin" it falls through to fillShareParams. An empty or missing
        // platform list returns empty params and leaves needBitmapFile as it was.
        ShareParams shareParams = new ShareParams();

        if (platforms == null || platforms.isEmpty()) {
            return shareParams;
        } else {
            if (!TextUtils.isEmpty(webShareParam.getIsPic())) {
                String isPic = webShareParam.getIsPic();
                // Pieces are compared whole and unchanged, so "qq, sina" splits into "qq" and "
                // sina", and only "qq" can match.
                if (isPic.contains(",")) {
                    String[] strings = isPic.split(",");
                    List<String> picArr = Arrays.asList(strings);
                    boolean sharePic = false;
                    for (String _str : picArr) {
                        if (TextUtils.equals(_str, platform)) {
                            sharePic = true;
                            break;
                        }
                    }
                    if (sharePic) {
                        needBitmapFile = true;
                        shareParams.setBitmap(shareBitmap);
                    } else {
                        shareParams = fillShareParams(shareParams);
                    }
                } else {
                    if (TextUtils.equals(isPic, platform)) {
                        needBitmapFile = true;
                        shareParams.setBitmap(shareBitmap);
                    } else {
                        shareParams = fillShareParams(shareParams);
                    }
                }
            } else {
                shareParams = fillShareParams(shareParams);
            }
        }

        return shareParams;
    }

    private ShareParams fillShareParams(ShareParams shareParams) {
        // Only the two WeChat keys get a link card; any other platform still gets the screenshot
        // with needBitmapFile true, so isPic changes the outcome only for "weixin" and
        // "weixin_friend".
        boolean _wchatImg = TextUtils.equals(platform, "weixin") || TextUtils.equals(platform, "weixin_friend");

        if (!_wchatImg) {
            needBitmapFile = true;
            shareParams.setBitmap(shareBitmap);
        } else {
            String title = webShareParam.getTitle();
            String text = webShareParam.getContent();
            String imageUrl = webShareParam.getPicurl();
            String url = webShareParam.getLinkurl();
            needBitmapFile = false;
            shareParams.setTitle(title);
            shareParams.setText(text);
            shareParams.setSiteUrl(url);
            // The built-in thumbnail is used only for "weixin" with no picture URL;
            // "weixin_friend" with no picture URL gets that empty URL set as is.
            if (TextUtils.isEmpty(imageUrl) && TextUtils.equals(platform, "weixin")) {
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareImageRes);
                final Bitmap thumbnail = createBitmapThumbnail(thumb);
                final byte[] bytes = WechatShare.bmpToByteArray(thumbnail, true);
                shareParams.setImageData(bytes);
            } else {
                shareParams.setImageUrl(imageUrl);
            }
        }
        return shareParams;
    }

    /**
     * 根据分享平台的个数调整空格的位置
     */
    private void updateSpaceVisibility() {
        // All three spacers are hidden first, so a dialog without a platform list shows none and
        // only the counts below turn any back on.
        vSpace1.setVisibility(View.GONE);
        vSpace2.setVisibility(View.GONE);
        vSpace3.setVisibility(View.GONE);
        if (platforms == null) {
            return;
        }

        // Spacers depend only on the number of entries in the list, including unknown keys. Five
        // entries show three spacers, six show two, seven or more show one, and fewer than five
        // show none.
        if (platforms.size() == 5) {
            vSpace1.setVisibility(View.VISIBLE);
            vSpace2.setVisibility(View.VISIBLE);
            vSpace3.setVisibility(View.VISIBLE);
        } else if (platforms.size() == 6) {
            vSpace1.setVisibility(View.VISIBLE);
            vSpace2.setVisibility(View.VISIBLE);
        } else if (platforms.size() >= 7) {
            vSpace1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将图片缩放为 99x99 的缩略图
     *
     * @param image
     * @return
     */
    public Bitmap createBitmapThumbnail(Bitmap image) {
        // Scales each side to 99 pixels on its own axis, so the aspect ratio is not kept: a
        // 198×396 image gets factors 0.5 and 0.25 and becomes 99×99.
        float SIZE = 99;
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = SIZE;
        float scaleHeight = SIZE;
        // get the matrix of the wanted size
        float scaledWidth = width;
        float scaledHeight = height;
        matrix.postScale(scaleWidht / scaledWidth, scaleHeight / scaledHeight);
        // create new bitmap of the new size and with the matrix created above
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }


    /**
     * A null path returns without a message; a missing file shows a toast and returns, so no share
     * starts in either case.
     */
    private void uploadAndShare(final String imageUrl, final int type) {
        if (imageUrl != null) {
            File file = new File(imageUrl);
            if (!file.exists()) {
                ToastUtils2.showToast(context, "图片不存在，上传失败");
                return;
            }
            Type qiniuType = new Type("PhotoServlet", "jpg", "imeach");
            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, qiniuType).upload(null, file.getAbsolutePath(), new IUploadCallback() {
                // The toast is posted with runOnUiThread so it shows on the UI thread whichever
                // thread reports the failure.
                @Override
                public void onUploadFail(int errorCode) {
                    // On failure no share is started and the user is told.
                    LogUtils.logError("----onUploadFail----");
                    ((Activity) context).runOnUiThread(() -> ToastUtils2.showToast(context, "图片上传失败"));
                }

                // The image address is LOADIMAGE_URL followed by the returned key; WEIBO shares to
                // Weibo, QZONE and QQ set it on the shareParams field and share, and any other
                // type is only logged. The field is read now, so it holds whatever params were
                // last built when the upload ends.
                @Override
                public void onComplete(String key) {

                    String url = App.LOADIMAGE_URL + key;
                    if (type == WEIBO) {
                        shareToWeiboWithUrl(url);
                    } else if (type == QZONE || type == QQ) {
                        shareParams.setImageUrl(url);
                        ShareManager.getInstance().share(type == QQ ? ShareManager.SharePlatform.qq : ShareManager.SharePlatform.qzone, (Activity) context, shareParams);
                    }
                    LogUtils.logError("----onComplete----" + key);
                }
            });
        }

    }

    /**
     * 使用给定的图片地址分享到微博
     */
    private void shareToWeiboWithUrl(String imgUrl) {
        // Needs the shareParams field to be non-null; every caller fills it with createShareParams
        // first.
        String weiboUrl = imgUrl;
        shareParams.setImageUrl(weiboUrl);
        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParams);
    }

    /**
     * The close button has no case of its own; like every id it reaches the dismiss after the
     * switch and may then post EVENT_WEB_CLOSE.
     */
    @OnClick({R.id.ll_face_to_face, R.id.iv_close, R.id.ll_sina_weibo, R.id.ll_qq, R.id.ll_sms})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            /**
             * 面对面分享二维码
             */
            case R.id.ll_face_to_face:
                // Only records the platform and the invite event; nothing is shared here before
                // the dialog closes below.
                platform = "face";
                if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到面对面友盟点击统计事件
                    MobclickAgent.onEvent(getContext(), "share_face");
                }
                break;
            case R.id.ll_sina_weibo:
                platform = "sina";
                if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到微博友盟点击统计事件
                    MobclickAgent.onEvent(getContext(), "share_weibo");
                }
                if (AppConfig.isPlugin) {
                    Intent it = new Intent();
                    it.setAction("from_wawaji_share_haoyou");
                    it.putExtra("from_wawaji_share_title", shareTitle);
                    it.putExtra("from_wawaji_share_content", shareContent);
                    it.putExtra("from_wawaji_share_url", shareUrl);
                    context.sendBroadcast(it);
                } else {
                    // Without a screenshot a link card with the default title, text and 99×99
                    // thumbnail goes to Weibo.
                    if (shareBitmap == null) {// 没有截图
                        ShareParams wxShareParams = new ShareParams();
                        wxShareParams.setTitle(shareTitle);
                        wxShareParams.setText(shareContent);
                        wxShareParams.setSiteUrl(shareUrl);
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareImageRes);
                        final Bitmap thumbnail = createBitmapThumbnail(thumb);
                        final byte[] bytes = WechatShare.bmpToByteArray(thumbnail, true);
                        wxShareParams.setImageData(bytes);
                        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, wxShareParams);
                    } else {
                        // Posts WEIBO before the share starts; with platform "sina"
                        // createShareParams sets needBitmapFile true, so the upload path is taken
                        // whenever a platform list exists.
                        EventBus.getDefault().post(MsgEvent.obtainInt(MyConstants.EVENT_SHARED, WEIBO));
                        shareParams = createShareParams();
                        if (needBitmapFile) {
                            String imageUrl = FileUtil.saveBitmap((Activity) context, shareBitmap, Bitmap.CompressFormat.PNG);
                            uploadAndShare(imageUrl, WEIBO);
                        } else {
                            // Shares with whatever image URL the params already carry, which may
                            // be null.
                            String url = shareParams.getImageUrl();

                            shareToWeiboWithUrl(url);

                        }
                    }
                }

                // Weibo dismisses here and again after the switch.
                dismiss();
                break;
            /**
             * QQ
             */
            case R.id.ll_qq:

                // QQ has no plugin branch and posts no EVENT_SHARED, unlike the other platforms.
                if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到qq邀请好友友盟点击统计事件
                    MobclickAgent.onEvent(getContext(), "share_qqfriend");
                }

                platform = "qq";

                // Built after platform is set to "qq", so the params carry the screenshot and
                // needBitmapFile is true unless the list was empty or null.
                shareParams = createShareParams();
                if (needBitmapFile) {
                    String imageUrl = FileUtil.saveBitmap((Activity) context, shareBitmap, Bitmap.CompressFormat.PNG);

                    uploadAndShare(imageUrl, QQ);
                } else {
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParams);
                }
                break;
            /**
             * 短信
             */
            case R.id.ll_sms:
                platform = "sms";
                if (TextUtils.equals(shareSource, INVITE)) {// 邀请好友分享到短信友盟点击统计事件
                    MobclickAgent.onEvent(getContext(), "share_message");
                }
                // SMS sharing goes through SmsShareUtil alone and does not use the title, link or
                // screenshot built here.
                SmsShareUtil.getInstance().share((Activity) context);
                break;
        }
        // Runs for every id, so each button closes the dialog even when its share is still
        // uploading.
        dismiss();
        // Only the close button can ask for the web page to close, and only when webShareParam
        // exists and requests it.
        if (view.getId() == R.id.iv_close) {//点击关闭时的回调
            if (webShareParam != null && webShareParam.isCloseWeb())
                EventBus.getDefault().post(MyConstants.EVENT_WEB_CLOSE);
        }
    }

    /**
     * 图片压缩处理
     *
     * @param bitmap
     * @return
     */
    public Bitmap handleImageCompress(Bitmap bitmap) {
        // Returns the same Bitmap object when it is small enough, otherwise a new scaled copy; the
        // input is never recycled here.
        Bitmap bit = bitmap;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Size is measured as a quality-100 JPEG and divided by 1024 with integer division, so
        // 33000 bytes counts as 32 KB and is not scaled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int size = baos.toByteArray().length / 1024;
        // 最大空间为32kb
        double maxSize = 32;
        if (size > maxSize) {
            // Each side is divided by the square root of the size ratio, so the pixel count drops
            // by the full ratio. For example, 128 KB gives sizeRatio = 4 and sideRatio = 2, which halves both
            // sides. The size is measured at quality 100, so the new size is only an estimate.
            double sizeRatio = size / maxSize;
            // 获取bitmap大小 是允许最大大小的多少倍
            double sideRatio = Math.sqrt(sizeRatio);
            // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            bit = zoomImage(bit, bit.getWidth() / sideRatio, bit.getHeight() / sideRatio);
        }
        return bit;
    }

    /**
     * Each axis gets its own factor, target size over current size; for a 400×300 image with
     * targets 200 and 150 both factors are 0.5 and a 200×150 copy is returned.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Encodes as JPEG, then while the bytes exceed IMAGE_SIZE re-encodes at 100, 90, … 20 and
     * stops when quality reaches 10. The lowest quality tried is 20, so the result can still be
     * above the limit.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        //高质量清晰压缩
        int quality = 100;
        while (output.toByteArray().length > IMAGE_SIZE && quality != 10) {
            output.reset(); // 清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);// 这里压缩quality，把压缩后的数据存放到output中
            quality -= 10;
        }
        // Recycles the caller's bitmap, so it cannot be drawn or encoded again after this call.
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
