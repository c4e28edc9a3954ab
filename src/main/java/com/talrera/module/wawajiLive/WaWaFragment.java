/*
 * Runs a live claw-machine room screen. It plays up to three IjkVideoView streams (front camera,
 * top camera and an in-game stream) and keeps exactly one on screen by setting its translationX to
 * 0 while the others sit at 10000. Commands reach the machine as hand-built XML IQ strings written
 * through IMUtils. Server pushes arrive as EventBus onEventMainThread callbacks, and HTTP calls go
 * through mPresenter and Retrofit, with results coming back through the RoomView show/handle
 * methods. A round runs in this order: catch button, then startNewRound and sendGameStartIq with a
 * 10 s timeout, then a GameStartSendIq result event that starts GameCountDownTimer, then
 * startCatch sends "Catch", then a pushed or polled GameResultIq opens the result dialog, whose
 * buttons lead to come-again or the next round. Round status is shared through the
 * MyContext.gameState singleton held in mState, so changes made here are seen by other screens.
 */
package com.talrera.module.wawajiLive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.RecordTitle;
import com.talrera.bean.SoftBean;
import com.talrera.bean.im.AfterPlayWindow;
import com.talrera.bean.im.GameResult;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.bean.im.Message;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.GameStartError;
import com.talrera.bean.live.GameStartQuery;
import com.talrera.bean.live.GameStartSendIq;
import com.talrera.bean.live.GameStatusIq;
import com.talrera.bean.live.NextUserRecvIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.bean.live.StartNoticeIq;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.constant.MyConstants;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.media.IjkVideoView;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.HoldMachine;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.coin.buycoin.QueryOrderBean;
import com.talrera.module.coin.buycoin.ShowBoxBuyDialog;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.inviteqrcode.InviteQrCodeContract;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.main.DisplayAdsView;
import com.talrera.module.main.MainFragment;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMUtils;
import com.talrera.service.LogService;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.ClickThrottle;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.NetSpeedMonitor;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.PopupHelper;
import com.talrera.view.dialog.BalanceInsufficientDialog;
import com.talrera.view.dialog.BalanceInsufficientInviteDialog;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.view.dialog.handledialog.DialogCallback;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.talrera.view.dialog.handledialog.SuccessFailDialogByRedPacket;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 娃娃机直播房间
 */
public class WaWaFragment extends BaseFragment<RoomContract.RoomApi, WawajiLivePresenter> implements View.OnKeyListener, RoomContract.RoomView, DialogCallback {

    /**
     * The three players share one area. Whichever has translationX 0 is visible and the others are
     * parked at 10000. Handler messages 0, 1 and 3 stop videoFront, videoTop and videoPlaying
     * respectively and clear their mUri, which later code reads as "not loaded".
     */
    @BindView(R.id.video)
    IjkVideoView videoFront;
    @BindView(R.id.video1)
    IjkVideoView videoTop;
    @BindView(R.id.video_playing)
    IjkVideoView videoPlaying;
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.rl_people_info)
    RelativeLayout rlPeopleInfo;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_go)
    ImageView ivGo;
    @BindView(R.id.ll_chat)
    ScrollView llChat;
    @BindView(R.id.rl_jiantou)
    ImageView rlJiantou;
    @BindView(R.id.music_iv)
    ImageView ivMusic;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_animation)
    TextView tvAnimation;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.dollicon)
    ImageView dollicon;
    @BindView(R.id.tv_begin_text)
    TextView tvBeginText;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_room_num)
    TextView tvRoomNum;
    @BindView(R.id.tv_doll_name)
    TextView tvDollName;
    @BindView(R.id.rl_catch_doll)
    RelativeLayout rlCatchDoll;
    @BindView(R.id.cv_avatar)
    CircleImageView cvAvatar;
    @BindView(R.id.tv_people_name)
    TextView tvPeopleName;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.shsv)
    SmoothHorizontalScrollView shsv;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.rv_quick)
    LinearLayout rvQuick;
    @BindView(R.id.iv_getCoin)
    ImageView ivGetCoin;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_getCoin)
    RelativeLayout rlGetCoin;
    @BindView(R.id.dav)
    DisplayAdsView dav;
    @BindView(R.id.tv_this_pay)
    TextView tvThisPay;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    /**
     * Arrow and confirm highlights. onKey selects one and scales it up, and clearKeyBord puts all
     * five back to scale 1.0 and unselected.
     */
    @BindView(R.id.keybord_up)
    View keybord_up;
    @BindView(R.id.keybord_bottom)
    View keybord_bottom;
    @BindView(R.id.keybord_right)
    View keybord_right;
    @BindView(R.id.keybord_left)
    View keybord_left;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.vip_price)
    TextView vip_price;
    @BindView(R.id.tv_catch_count)
    TextView tvCatchCount;
    @BindView(R.id.appeal)
    View appeal;
    @BindView(R.id.appeal_tip)
    View appeal_tip;
    @BindView(R.id.ok)
    View ok;
    @BindView(R.id.game_state)
    TextView game_state;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Bound from the layout, but initData reassigns this field to rlCatchDoll. Every later show or
     * hide of llBottom1 therefore toggles the catch button itself.
     */
    @BindView(R.id.ll_bottom1)
    View llBottom1;
    /**
     * Control panel shown only during the user's own round. Its visibility doubles as the
     * "currently operating" test in showEnterRoom and the GameStatusIq handler.
     */
    @BindView(R.id.rl_bottom2)
    View rlBottom2;
    /**
     * Guarantee-catch progress bar. Its max is the room's total_trading_value, and the real
     * current value is only known once a round has started.
     */
    @BindView(R.id.bao_clip)
    ProgressBar baojiaProgress;
    @BindView(R.id.progress_text)
    TextView baojiaText;
    @BindView(R.id.wifi_state)
    TextView wifi_state;
    @BindView(R.id.wifi_icon)
    ImageView wifi_icon;
    @BindView(R.id.baojia_frame)
    View baojiaFrame;

    @BindView(R.id.vip_price_original)
    TextView vip_price_original;
    @BindView(R.id.tip_baojia)
    View tip_baojia;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.red_packet_limit)
    View red_packet_limit;
    @BindView(R.id.imageView2)
    ImageView ivDownloadQr;
    @BindView(R.id.imageView4)
    ImageView ivQrPlaceholder;
    @BindView(R.id.tv_ticket)
    TextView tv_ticket;
    @BindView(R.id.tv_buy_lebi_tip)
    View tv_buy_lebi_tip;

    @BindView(R.id.cons_chat)
    ConstraintLayout consChat;

    @BindView(R.id.preview)
    ImageView preview;

    @BindView(R.id.ll_bottom)
    FrameLayout llBottom;

    @BindView(R.id.et_chat)
    EditText etChat;

    @BindView(R.id.iv_ready_go)
    ImageView ivReadyGo;

    @BindView(R.id.ll_r)
    LinearLayout llR;

    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;

    @BindView(R.id.iv_review)
    ImageView ivReview;

    @BindView(R.id.iv_vip)
    ImageView iVip;

    @BindView(R.id.red_packet_limit_value)
    TextView red_packet_limit_value;

    /**
     * Room being shown. It is read from the "info" argument in initChatAndAudience and replaced by
     * setRoomInfo when the user switches rooms. Most handlers dereference it, so it must be set
     * before any event is handled.
     */
    private WaWaListInfo roomInfo;
    /**
     * Last room block from a successful enter-room response. It stays null until the first such
     * response, and the result dialog reads catchType and hitAward from it.
     */
    private EnterRoomBaseInfo.EnterRoom enterRoom;
    /**
     * Holds the current round id ("flow") that control() embeds in every command. Commands are
     * dropped while it is null or empty.
     */
    private FlowInfo flowInfo;
    /**
     * Countdown for the current round. It is non-null only between a successful game start and
     * startCatch or cancelCountdownTimer.
     */
    public GameCountDownTimer timer;
    /**
     * Same object as MyContext.gameState, so status and flow written here are shared across the
     * app, and initData resets it to IDLE.
     */
    public GameState mState;

    private AudienceAdapter audienceAdapter;
    private List<AudienceBaseInfo.AudienceUser> audienceUsers = new ArrayList<>();
    private List<Message> chatMessages = new ArrayList<>();
    private WawaMessageAdapter messageAdapter;

    private boolean isChatVisible = true;

    private String successMsg;
    private String failMsg;

    StartNoticeIq.GamingUser gamingUser;

    private MediaPlayer bgmPlayer;
    private MediaPlayer sfxPlayer;
    /**
     * playSfx indexes this array. Going by the callers: 0 for control clicks, 1 when the claw goes
     * down, 2 at game start, 3 for a failed catch and 4 for a successful one.
     */
    final String[] sfxFileNames = new String[]{
            "caozuodianji.mp3",
            "xiazhua.mp3",
            "readygo.mp3",
            "shibai.mp3",
            "shengli.mp3"
    };
    /**
     * playRandomBgm picks with nextInt(3), so adding a track also needs that bound raised.
     */
    private String[] bgmFileNames = new String[]{
            "carefree.mp3",
            "fretless.mp3",
            "rainbows.mp3"
    };
    /**
     * Handler message codes. 0, 1 and 3 stop a video view and 2 is the keep-alive, so these values
     * must not collide with them. msgVideoRefresh is accepted but does nothing.
     */
    private final int msgVideoRefresh = 200;
    private final int msgNetworkTimeout = 10000;
    private final int msgQueryGameResult = 1000;
    private final int msgQueryHoldMachine = 1010;
    public String playType = "ijk";
    private boolean isMusicOn = true;
    private String roomStatus;
    private SuccessFailDialog successDialog;
    private ShowBoxBuyDialog showBoxDialog;
    private SuccessFailDialog failDialog;
    /**
     * True while this user's own round is running. onCatchButtonClick refuses to start or reserve
     * while it is set.
     */
    private boolean isSelfPlaying;
    /**
     * Local copy of whether the user holds a reservation. onCatchButtonClick flips it before the
     * request, and showReserveResult overwrites it with the server's answer.
     */
    private boolean isReserveOn;
    /**
     * True when videoPlaying (the game stream) is the active view rather than videoFront.
     * switchToGameStream returns early when asked for the state it already has.
     */
    private boolean isGameStreaming;
    boolean isResumed;
    /**
     * 是否直接预约
     */
    private boolean isReserved;
    /**
     * Wall-clock millis when hold-machine time began. A purchase result is judged against a 60 000
     * ms window from this value.
     */
    long bajiStartTime;
    BalanceInsufficientInviteDialog inviteDialog;
    private boolean isSoundOn;
    private RedPacketConfig.Bean redPacketBean;
    private RecordTitle recordTitle;
    /**
     * These three flags are set only by the image listeners in shareSmallBuilder.
     * shareComposedPoster opens the share dialog only when all three are true.
     */
    private boolean isDollImageReady;
    private boolean isAvatarReady;
    private boolean isQrCodeReady;
    private SuccessFailDialog timeoutDialog;
    private List<PurchaseEntity> purchaseItems;
    private PopupHelper popupHelper;
    /**
     * Set by the TopCamera event. Until then the camera button only plays its click sound.
     */
    private boolean isTopCameraReady;
    private boolean roomEntered;
    private NetSpeedMonitor netSpeedMonitor;
    private boolean isGetCoinExpanded = false;

    /**
     * The room is stored under key "info". initChatAndAudience and both share builders read it
     * back from the arguments.
     */
    public static WaWaFragment newInstance(WaWaListInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        WaWaFragment fragment = new WaWaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts background music when the music button is selected. On the very first start
     * initData has already begun the streams, so only later starts reload the videos.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (ivMusic.isSelected()) {
            playRandomBgm();
        }

        if (!isFirstStart) {
            reloadVideos();
        }
        isFirstStart = false;
    }

    /**
     * Each view is reloaded in its own try so a failure in one still lets the other two reload.
     */
    private void reloadVideos() {
        //重新加载视频
        try {
            videoFront.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoTop.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoPlaying.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases background music because the fragment is no longer visible, and onStart creates a
     * fresh player. isStarted false also makes the network receiver skip reloads.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
        isResumed = false;
        isStarted = false;
    }

    /**
     * Sets up the room view once it exists: QR code, per-channel visibility of the QR code and
     * chat, shared game state, focus handling, chat and audience lists, video playback, sound
     * settings, any pending purchase, ads and focus tips.
     */
    @Override
    protected void initData() {
        // The QR content combines the user id and the download URL. The bitmap is built inside
        // post() so it runs after the view is attached, at a fixed 130 dp square.
        final String qrContent = String.format(AppConfig.ZHIBOJIAN_DOWNLOAD_APP_QR, App.myAccount.data.user_id, App.downLoadUrl);

        ivDownloadQr.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QrCodeUtils.getInstance().getQrCodeBitmapNoLogo(qrContent, App.dip2px(130), App.dip2px(130));
                ivDownloadQr.setImageBitmap(bitmap);
            }
        });
        // Each distribution channel is recognised by App.downLoadUrl and has its own flag on the
        // account. When the flag is 1, the generated QR code is swapped for a placeholder image.
        // For the first two channels chat stays allowed either way and consChat is not touched.
        // For the other two channels and for the default branch, a flag of 1 also hides chat,
        // clears isChatAllowed and shows the review icon.
        if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
            isChatAllowed = true;
            if (App.myAccount.data.dangbeiTVGame == 1) {
                ivDownloadQr.setVisibility(View.GONE);
                ivQrPlaceholder.setVisibility(View.VISIBLE);
                ivDownloadQr.setImageResource(R.drawable.zhibojian_erweima);
                ivReview.setVisibility(View.GONE);
            } else {
                ivDownloadQr.setVisibility(View.VISIBLE);
                ivQrPlaceholder.setVisibility(View.GONE);
                ivReview.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {
            isChatAllowed = true;
            if (App.myAccount.data.kukaiTVGame == 1) {
                ivDownloadQr.setVisibility(View.GONE);
                ivQrPlaceholder.setVisibility(View.VISIBLE);
                ivDownloadQr.setImageResource(R.drawable.zhibojian_erweima);
                ivReview.setVisibility(View.GONE);
            } else {
                ivDownloadQr.setVisibility(View.VISIBLE);
                ivQrPlaceholder.setVisibility(View.GONE);
                ivReview.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(App.downLoadUrl, "huaweitv.com")) {

            if (App.myAccount.data.huaweiTVGame == 1) {
                ivDownloadQr.setVisibility(View.GONE);
                ivQrPlaceholder.setVisibility(View.VISIBLE);
                consChat.setVisibility(View.GONE);
                isChatAllowed = false;
                ivReview.setVisibility(View.VISIBLE);
            } else {
                ivDownloadQr.setVisibility(View.VISIBLE);
                ivQrPlaceholder.setVisibility(View.GONE);
                consChat.setVisibility(View.VISIBLE);
                isChatAllowed = true;
                ivReview.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("haixintv.com", App.downLoadUrl)) {
            if (App.myAccount.data.hisenseTVGame == 1) {
                ivDownloadQr.setVisibility(View.GONE);
                ivQrPlaceholder.setVisibility(View.VISIBLE);
                consChat.setVisibility(View.GONE);
                isChatAllowed = false;
                ivReview.setVisibility(View.VISIBLE);
            } else {
                ivDownloadQr.setVisibility(View.VISIBLE);
                ivQrPlaceholder.setVisibility(View.GONE);
                consChat.setVisibility(View.VISIBLE);
                isChatAllowed = true;
                ivReview.setVisibility(View.GONE);
            }
        } else if (App.myAccount.data.miTVGame == 1) {
            ivDownloadQr.setVisibility(View.GONE);
            ivQrPlaceholder.setVisibility(View.VISIBLE);
            consChat.setVisibility(View.GONE);
            isChatAllowed = false;
            ivReview.setVisibility(View.VISIBLE);
        } else {
            ivDownloadQr.setVisibility(View.VISIBLE);
            ivQrPlaceholder.setVisibility(View.GONE);
            consChat.setVisibility(View.VISIBLE);
            isChatAllowed = true;
            ivReview.setVisibility(View.GONE);
        }
        // From here on llBottom1 refers to the catch button. See the field comment.
        llBottom1 = rlCatchDoll;
        NetSpeedMonitor.create(getActivity()).start();
        // mState is the shared singleton, so entering a room resets the app-wide game status to
        // IDLE.
        mState = MyContext.gameState;
        mState.setStatus(GameState.GameStatus.IDLE);

        setActivityInteractive(true);

        int screenWidth = ALDisplayMetricsManager.getScreenWidth(getActivity());

        // Both banners start just off the right edge at screen width, ready for the slide-across
        // animation in showCatchResultMsg and the 2005 MsgEvent.
        tvAnimation.setTranslationX(screenWidth);
        llR.setTranslationX(screenWidth);

        // The music preference is kept per user under user id + "wwj_music" and defaults to on.
        // toggleMusic writes the same key.
        isMusicOn = (Boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "wwj_music", true);

        ivMusic.setSelected(isMusicOn);
        // Focus changes onto the chat input or chat scroll views are ignored here. When focus
        // moves from a ScrollView onto a quick-message item, it is redirected to the first child
        // of the first quick-message row.
        getView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LogUtils.logDebug("--onGlobalFocusChanged-oldFocus：--" + oldFocus + "--newFocus:-->>" + newFocus);
                if (newFocus != null && (newFocus.getId() == R.id.et_chat || newFocus.getId() == R.id.ll_input || newFocus.getId() == R.id.ll_chat)) {
                    return;
                }
                mainUpView.a(newFocus, oldFocus, 1.1f);
                if (newFocus != null && newFocus.getId() == R.id.tv_item_quick && oldFocus instanceof ScrollView) {
                    if (rvQuick.getChildCount() > 0) {
                        ViewGroup viewGroup = (ViewGroup) rvQuick.getChildAt(0);
                        viewGroup.getChildAt(0).requestFocus();
                    }
                }
            }
        });
        // initChatAndAudience reads roomInfo from the arguments, so it must run before playVideos
        // and the room-number text below, both of which dereference roomInfo.
        initChatAndAudience();
        playVideos();
        initSoundSetting();
        tvRoomNum.setText(App.mContext.getResources().getString(R.string.fragment_room, roomInfo.getRoomId()));

        if (AppConfig.isPlugin) {//插件模式下隐藏充值按钮
            rlGetCoin.setVisibility(View.GONE);
        }
        // Covers the activity cast and the static ad data. If either throws, the pending purchase
        // check and the ads are skipped but the rest of initData still runs.
        try {
            bajiStartTime = ((WaWaLiveRoomActivity) fragmentActivity).startBajiTime;
            loadPendingPayOrder();
            dav.setAds(MainFragment.floatIconBean.data.livepage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        netSpeedMonitor = NetSpeedMonitor.create(App.mContext);

        // The buy-coins tip is shown only while the balance is focused and enterRoom.isCostUser is
        // "0". Before the first enter-room response enterRoom is null, and the catch block then
        // hides the tip.
        tvYue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus && "0".equals(enterRoom.isCostUser))
                        tv_buy_lebi_tip.setVisibility(View.VISIBLE);
                    else tv_buy_lebi_tip.setVisibility(View.GONE);
                } catch (Exception e) {
                    tv_buy_lebi_tip.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        });
        appeal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    appeal_tip.setVisibility(View.VISIBLE);
                else appeal_tip.setVisibility(View.GONE);
            }
        });
        baojiaFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tip_baojia.setVisibility(View.VISIBLE);
                } else {
                    tip_baojia.setVisibility(View.GONE);
                    mainUpView.setUnFocusView(v);
                }
            }
        });
        tvSend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView.a(v, 1.1f);
                } else {
                    mainUpView.setUnFocusView(v);
                }
            }
        });
    }

    /**
     * Resumes a purchase started earlier. An order id stored under "hw_pay_baji" means a payment
     * may have completed while the room was not shown.
     */
    private void loadPendingPayOrder() {
        payOrder = (String) SPUtils.get(App.mContext, "hw_pay_baji", "");
        if (!TextUtils.isEmpty(payOrder)) {
            // Reconnecting the IM socket is network work, so it runs on its own thread and cannot
            // block the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IMClient.disconnect();
                        IMClient.connectSSL();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // A code of 200 restores the start button and the balance. The server's leftTime is
            // used only when the order is marked effective, and isSucess is then set so
            // showPendingPayResult shows the outcome.
            App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).queryWeiXinOrder(App.myAccount.data.sid, payOrder, AppConfig.isPlugin ? "duimian" : getString(R.string.my_app_name)).enqueue(new retrofit2.Callback<QueryOrderBean>() {
                @Override
                public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 200) {
                        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
                        game_state.setText("开始抓娃娃");
                        QueryOrderBean.Data data = response.body().getData();
                        App.myAccount.data.amount = data.getAmount();
                        if (data.effect)
                            leftTime = data.leftTime;
                        isSucess = true;
                        showPendingPayResult();
                    }
                    // The stored order is cleared after any HTTP response, including non-200 ones.
                    // onFailure leaves it in place, so the next initData tries again.
                    payOrder = null;
                    SPUtils.put(App.mContext, "hw_pay_baji", "");
                }

                @Override
                public void onFailure(Call<QueryOrderBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Attaches a layout listener that removes itself on its first callback.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * On first use the per-user sound key is created as true, so the read below normally returns
     * the stored value rather than its default.
     */
    private void initSoundSetting() {
        if (!SPUtils.contains(getContext(), App.myAccount.data.user_id + "sound_control"))
            SPUtils.put(getContext(), App.myAccount.data.user_id + "sound_control", true);
        isSoundOn = (boolean) SPUtils.get(getContext(), App.myAccount.data.user_id + "sound_control", false);
    }

    /**
     * Starts the main stream and primes the top camera. Nothing happens while sid1 is empty;
     * showEnterRoom fills sid1 later and calls this again.
     */
    private void playVideos() {
        videoFront.setVisibility(View.VISIBLE);
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getSid1())) {
            // A room already in play uses videoPlaying with game_sid and otherwise videoFront with
            // sid1. If game_sid is empty, sid1 is played in videoPlaying instead.
            IjkVideoView videoToPlay = roomInfo.isStart() ? videoPlaying : videoFront;
            final IjkVideoView playingView = videoToPlay;
            String players = roomInfo.isStart() ? roomInfo.getGame_sid() : roomInfo.getSid1();
            if (TextUtils.isEmpty(players)) {
                players = roomInfo.getSid1();
            }
            isGameStreaming = roomInfo.isStart();
            videoToPlay.setVideoURI(Uri.parse(players));

            // On the first rendered frame the preview is hidden, the chosen view is moved on
            // screen and the other main view is parked. A handler message stops the parked view: 3
            // stops videoPlaying, 0 stops videoFront. The listener then removes itself so later
            // frames do not repeat this.
            playingView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        preview.setVisibility(View.GONE);
                        playingView.setTranslationX(0);
                        if (playingView == videoFront) {
                            videoPlaying.setTranslationX(10000);
                            handler.sendEmptyMessage(3);
                        } else {
                            videoFront.setTranslationX(10000);
                            handler.sendEmptyMessage(0);
                        }
                        playingView.setOnInfoListener(null);
                    }
                    return false;
                }
            });
            videoToPlay.start();

            // The top camera is loaded while parked off screen and stopped at its first frame,
            // leaving mUri null. Because mUri is null, switchCamera later reloads the top stream
            // from scratch when the user switches cameras.
            videoTop.setTranslationX(10000);
            if (!TextUtils.isEmpty(roomInfo.getSid2())) {
                videoTop.setTopStream(roomInfo.getSid2());
                videoTop.setVideoURI(Uri.parse(roomInfo.getSid2()));

                videoTop.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoTop.stopPlayback();
                            videoTop.setOnInfoListener(null);
                            videoTop.mUri = null;
                        }
                        return false;
                    }
                });
                videoTop.start();
            }
        }
    }

    /**
     * Only has an effect when hosted by WaWaLiveRoomActivity, where it enables or disables the
     * dolls tab. It is disabled while the user's own round runs.
     */
    private void setActivityInteractive(boolean enabled) {
        if (getActivity() instanceof WaWaLiveRoomActivity) {
            ((WaWaLiveRoomActivity) getActivity()).setDollsTabEnabled(enabled);
        }
    }

    /**
     * The network receiver and the EventBus subscription are made here and undone in onDestroy.
     * The red packet config and its images start loading before the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
        EventBus.getDefault().register(this);
        loadRedPacketConfig(true);
    }

    boolean isFirstStart = true;
    private int pageMode = 1;

    /**
     * Reuses one MediaPlayer by resetting it, prepares asynchronously and starts at full volume
     * once prepared. On completion the player is released and nulled, so the next call builds a
     * new one. wavNo must be 0 to 4.
     */
    private void playSfx(int wavNo) {
        if (!isSoundOn)
            return;
        if (sfxPlayer == null) {
            sfxPlayer = new MediaPlayer();
        }

        String path = sfxFileNames[wavNo];

        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != sfxPlayer) {
            sfxPlayer.reset();
        }


        try {

            sfxPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            sfxPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            sfxPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    sfxPlayer.start();
                    sfxPlayer.setVolume(1, 1);
                }
            });

            sfxPlayer.prepareAsync();

            sfxPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    sfxPlayer.stop();
                    sfxPlayer.release();
                    sfxPlayer = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background music at 0.3 volume. When a track ends, the player is released and the method
     * calls itself, so another random track (possibly the same one) follows.
     */
    private void playRandomBgm() {
        ivMusic.setSelected(isMusicOn);
        final Random random = new Random();
        int randomNo = random.nextInt(3);
        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();
        }

        String path = bgmFileNames[randomNo];

        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != bgmPlayer) {
            bgmPlayer.reset();
        }


        try {

            bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    bgmPlayer.start();
                    bgmPlayer.setVolume(0.3f, 0.3f);
                }
            });

            bgmPlayer.prepareAsync();

            bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    bgmPlayer.stop();
                    bgmPlayer.release();
                    bgmPlayer = null;
                    playRandomBgm();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with the default constructor during fragment construction, so messages run on the
     * main thread and may touch views. onDestroy removes every pending message and callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    videoFront.stopPlayback();
                    videoFront.mUri = null;
                    break;
                case 1:
                    videoTop.stopPlayback();
                    videoTop.mUri = null;
                    break;
                // Sent every 60 s by keepAliveRunnable. Re-requesting the audience list keeps the
                // room session alive and refreshes the viewer count.
                case 2://发送请求，保持连接；

                    if (roomInfo != null) {
                        mPresenter.requestAudienceList(roomInfo.getRoomId());
                    }
                    break;
                case msgVideoRefresh:
                    break;
                case 3:
                    videoPlaying.stopPlayback();
                    videoPlaying.mUri = null;
                    break;
                // Armed 10 s after sendGameStartIq and removed when any GameStartSendIq event for
                // this room arrives. It fires only if the start request got no reply, and then
                // shows a network error and clears the loading indicator.
                case msgNetworkTimeout:
                    if (getActivity() != null) {
                        ToastUtils2.showToast(getContext(), R.string.string_network_error);
                        ((BaseActivity) getActivity()).dismissLoadingProgress();
                    }
                    break;
                case msgQueryGameResult:
                    queryGameResult();
                    break;
                case msgQueryHoldMachine:
                    queryHoldMachine();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Wires up the chat and audience lists and the quick messages. Both adapters hold the same
     * list objects as the fields, so clearing or adding to a list and then calling
     * notifyDataSetChanged updates the screen.
     */
    private void initChatAndAudience() {
        roomInfo = (WaWaListInfo) getArguments().getSerializable("info");
        ImageUtil.loadOverShapeImg(dollicon, roomInfo.getDollImage(), 14);
        // The receiver is registered as sticky and only once, so calling this again does not
        // register it twice.
        if (!EventBus.getDefault().isRegistered(guideEventReceiver))
            EventBus.getDefault().registerSticky(guideEventReceiver);

        audienceAdapter = new AudienceAdapter(getActivity(), audienceUsers);
        LinearLayoutManager audienceLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPeople.setLayoutManager(audienceLayoutManager);
        rvPeople.setAdapter(audienceAdapter);


        messageAdapter = new WawaMessageAdapter(getActivity(), chatMessages);
        rvChat.setFocusable(false);
        rvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChat.setAdapter(messageAdapter);

        // The first keep-alive fires after 60 s, and keepAliveRunnable then reschedules itself.
        handler.postDelayed(keepAliveRunnable, 60000);
        // Returning true consumes the touch, which blocks chat scrolling while
        // WaWaLiveRoomActivity.canScroll is false during a round.
        rvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mState.isPlaying()) {
                    setMessagesColorAlpha(false);
                }
                return !WaWaLiveRoomActivity.canScroll;
            }
        });
        quickMessages.add("666666");
        quickMessages.add("棒棒哒");
        quickMessages.add("高手啊");
        quickMessages.add("很优秀");
        quickMessages.add("送你一朵花\uD83C\uDF39");

        rvQuick.setFocusable(false);
        // Each quick phrase is one inflated item, shifted 15 dp further left than the one before.
        // Five items get offsets 0, -15, -30, -45 and -60 dp, so they overlap into a tighter row.
        for (final String quickMessage : quickMessages) {
            View quickItem = View.inflate(getActivity(), R.layout.item_chat_quick, null);
            ((TextView) quickItem.findViewById(R.id.tv_item_quick)).setText(quickMessage);

            quickItem.findViewById(R.id.tv_item_quick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isQuickList = true;
                    ((WaWaLiveRoomActivity) getActivity()).handleMessageSend(quickMessage);
                }
            });
            quickItem.setTranslationX(quickOffsetX);
            quickOffsetX += -App.dip2px(15);
            rvQuick.addView(quickItem);
        }
        // Both branches hide the soft keyboard. Losing focus also restores the hint and TYPE_NULL,
        // so the keyboard stays closed until et_chat is clicked again.
        etChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    APPUtils.hideInputMethod(getContext(), etChat);
                } else {
                    APPUtils.hideInputMethod(getContext(), etChat);
                    etChat.setHint("开始聊天");
                    etChat.setInputType(InputType.TYPE_NULL);
                }
            }
        });

        rlCatchDoll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView.a(v, 1.1f);
                } else {
                    mainUpView.setUnFocusView(v);
                }
            }
        });
        // TYPE_NULL keeps the keyboard from opening on focus. The et_chat click switches to a text
        // input type.
        etChat.setInputType(InputType.TYPE_NULL);
    }

    int quickOffsetX;

    /**
     * Every click that reaches the end also calls loadRedPacketConfig(false), which sends a
     * request only if no config is loaded and none is in flight. The early returns inside the
     * switch skip that call.
     */
    @OnClick({R.id.kefu_tv, R.id.appeal, R.id.iv_left, R.id.iv_up, R.id.iv_bottom, R.id.iv_right, R.id.iv_go, R.id.iv_camera, R.id.rl_video,
            R.id.music_iv, R.id.rl_jiantou, R.id.rl_people_info, R.id.rl_catch_doll, R.id.detail_tv, R.id.rank_tv, R.id.tv_yue, R.id.iv_getCoin
            , R.id.iv_close, R.id.iv_chat, R.id.tv_send, R.id.et_chat, R.id.detail_iv, R.id.rank_iv, R.id.kefu_iv, R.id.music_tv, R.id.baojia_frame})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Ranking and details open only when scrolling is allowed, that is, outside the user's
            // own round. The events go out as Integer posts, and onEventMainThread(Integer) here
            // ignores 1005 to 1007.
            case R.id.rank_tv:
            case R.id.rank_iv:
                if (!WaWaLiveRoomActivity.canScroll)
                    return;
                EventBus.getDefault().post(1006);
                EventBus.getDefault().post(1005);
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_list");
                break;
            case R.id.kefu_iv:
            case R.id.kefu_tv:
            case R.id.appeal:
                //跳转到客服界面
                AppealActivity.launch(getActivity(), null, roomInfo.getRoomId());
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_service");
                break;
            case R.id.detail_tv:
            case R.id.detail_iv:
                if (!WaWaLiveRoomActivity.canScroll)
                    return;
                EventBus.getDefault().post(1007);
                EventBus.getDefault().post(1005);
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_detail");
                break;
            case R.id.tv_yue:
                startActivity(new Intent(getActivity(), BuyCoinNewActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_coin");
                break;
            case R.id.music_iv:
            case R.id.music_tv:
                isMusicOn = !isMusicOn;
                toggleMusic();
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_music");
                break;
            case R.id.iv_close:
                toggleGetCoinPanel();
                break;
            // When the coin panel is collapsed this opens the invite screen, and when it is
            // expanded it collapses the panel.
            case R.id.iv_getCoin:
                if (!isGetCoinExpanded)
                    startActivity(new Intent(App.mContext, InviteQRCodeActivity.class));
                else toggleGetCoinPanel();
                break;
            // The click sound plays even while the top camera is not ready, but the switch itself
            // waits for isTopCameraReady.
            case R.id.iv_camera:

                playSfx(0);

                if (!isTopCameraReady) {
                    return;
                }

                // Cancels any delayed stop from an earlier switch. Switching back within 1.5 s
                // therefore finds the old stream still loaded, and switchCamera takes its fast
                // path.
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.removeMessages(3);

                String logInfo = isGameStreaming ? "游戏中" : "";

                try {
                    // An activated camera button means the top camera is showing. The front-side
                    // view is videoPlaying while the game stream runs and videoFront otherwise.
                    if (ivCamera.isActivated()) {
                        //切换为前置摄像头
                        if (isGameStreaming)
                            switchCamera(videoPlaying, videoTop, roomInfo.getGame_sid());
                        else switchCamera(videoFront, videoTop, roomInfo.getSid1());
                        logInfo += "切换到前置摄像头";
                    } else {
                        //切换为顶部摄像头,
                        if (isGameStreaming)
                            switchCamera(videoTop, videoPlaying, roomInfo.getSid2());
                        else switchCamera(videoTop, videoFront, roomInfo.getSid2());
                        logInfo += "切换到顶部摄像头";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The button state flips even when switchCamera threw, so the button can disagree
                // with the view on screen after a failure.
                ivCamera.setActivated(!ivCamera.isActivated());
                isFrontCamera = !isFrontCamera;

                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "room_video");
                if (!TextUtils.isEmpty(logInfo)) {
                    LogUtils.logDebug(logInfo);
                    LogService.writeLog(App.mContext, logInfo);
                }
                break;
            case R.id.rl_video:
                if (!mState.isPlaying()) {
                    setMessagesColorAlpha(true);
                }
                break;
            // Each on-screen arrow press sends a one-step move as the move command followed by
            // ButtonRelease.
            case R.id.iv_left:
                playSfx(0);
                control("MoveLeft");
                control("ButtonRelease");
                break;
            case R.id.iv_right:
                playSfx(0);
                control("MoveRight");
                control("ButtonRelease");
                break;
            // Ignored without a network. A second press within 50 ms is also ignored. Outside a
            // round timer is null, and the catch block covers that case.
            case R.id.iv_go:
                try {
                    if (!APPUtils.isNetworkAvailable(App.mContext))
                        return;
                    if (!ClickThrottle.isWithinInterval(50)) {
                        timer.startCatch(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_up:
                playSfx(0);
                control("MoveUp");
                control("ButtonRelease");
                break;
            case R.id.iv_bottom:
                playSfx(0);
                control("MoveDown");
                control("ButtonRelease");
                break;
            case R.id.rl_jiantou:
                isChatVisible = !isChatVisible;
                rvChat.setVisibility(isChatVisible ? View.VISIBLE : View.GONE);
                rlJiantou.setImageResource(isChatVisible ?
                        R.drawable.ww_bg_jiantou_xiangxia : R.drawable.ww_bg_jiantou_xiangshang);
                break;
            // Opens the dolls list of the player announced by the last StartNoticeIq, or, if there
            // was none, of the user named in the enter-room response.
            case R.id.rl_people_info:
                if (gamingUser != null) {
                    UserDollsActivity.startUserDollsActivity(getActivity(), gamingUser.userid, gamingUser.avatar, gamingUser.nick);
                } else
                    UserDollsActivity.startUserDollsActivity(getActivity(), enterRoom.getUsername(), enterRoom.getAvatar(), enterRoom.getNick());
                break;
            case R.id.rl_catch_doll:

                onCatchButtonClick();

                playSfx(0);

                break;
            // isQuickList false tells the activity the message was typed rather than picked from
            // the quick list. The input is then cleared and set back to TYPE_NULL.
            case R.id.tv_send:
                isQuickList = false;
                ((WaWaLiveRoomActivity) getActivity()).handleMessageSend(etChat.getText().toString());
                etChat.setText("");
                etChat.setInputType(InputType.TYPE_NULL);
                break;
            case R.id.iv_chat:
                EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
                break;
            case R.id.et_chat:
                APPUtils.showInputMethod(getContext());
                etChat.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                etChat.setSingleLine(false);
                etChat.setHorizontallyScrolling(false);
                break;
        }
        loadRedPacketConfig(false);
    }

    /**
     * Slides the coin panel by half its width plus 5 dp, using a relative translation so two
     * toggles return it to the start. For example, a width of 200 px at density 2 gives 100 + 10 =
     * 110 px.
     */
    private void toggleGetCoinPanel() {
        final int translation = rlGetCoin.getWidth() / 2 + ALDisplayMetricsManager.dip2px(App.mContext, 5);
        final ViewPropertyAnimator animator = rlGetCoin.animate();
        if (!isGetCoinExpanded) {
            animator.translationXBy(translation).setDuration(200).start();

        } else {
            animator.translationXBy(-translation).setDuration(200).start();
        }
        isGetCoinExpanded = !isGetCoinExpanded;
    }

    private void toggleMusic() {
        ivMusic.setSelected(isMusicOn);
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "wwj_music", isMusicOn);
        if (isMusicOn) {
            playRandomBgm();
        } else {
            if (bgmPlayer != null) {
                // A player still preparing is only released: stop() is not allowed before prepared.
                if (bgmPlayer.isPlaying()) bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
        }
    }


    /**
     * Builds one operation IQ: a random 8-character id, from user@mk, to machineId@doll, the
     * command in req and the current round id in flow. Commands used here are MoveLeft, MoveRight,
     * MoveUp, MoveDown, ButtonRelease and Catch. Commands are dropped and logged when the flow or
     * roomInfo is missing.
     */
    public void control(String isFaceRight) {
        if (flowInfo == null || TextUtils.isEmpty(flowInfo.getFlow())) {
            LogService.writeLog(App.mContext, "游戏指令flowInfo 为空");
            return;
        }
        if (roomInfo == null) {
            LogService.writeLog(App.mContext, "游戏指令数据WaWaListInfo为空");
            return;
        }
        String send = "<iq id=\"" + APPUtils.getRandomCharAndNumr(8) + "\" " +
                "type=\"set\" from=\"" + App.myAccount.data.user_id + "@mk\" " +
                "to=\"" + roomInfo.machineId + "@doll\" " +
                "roomid=\"" + roomInfo.getRoomId() + "\">" +
                "\t<query xmlns=\"jabber:iq:doll:operatDoll\">" +
                "\t\t<req>" + isFaceRight + "</req>" +
                "\t\t<flow>" + flowInfo.getFlow() + "</flow>" +
                "\t</query>" +
                "</iq>";

        IMUtils.writeString(send);
        LogService.writeLog(App.mContext, "游戏指令:" + (isAutoCatch ? "自动下爪" : "") + isFaceRight);
    }

    public void onEventMainThread(EventTypes.SubscribeGame eventTypes) {
        // 预约
        onCatchButtonClick();

    }

    /**
     * Shared by the catch button and the SubscribeGame event. During the user's own round it only
     * shows a toast and re-enables scrolling. Otherwise, after a 600 ms throttle, it starts a
     * round when idle or toggles the reservation when the machine is busy.
     */
    private void onCatchButtonClick() {
        if (isSelfPlaying) {
            WaWaLiveRoomActivity.canScroll = true;
            if (isAdded())
                ToastUtils2.showToast(getActivity(), App.mContext.getString(R.string.playing_game));
            return;
        }
        if (!ClickThrottle.isWithinInterval(600)) {
            if (mState.isIdle()) {
                ((BaseActivity) getActivity()).showLoadingProgress();
                startNewRound();
            } else {
                ((BaseActivity) getActivity()).showLoadingProgress();
                llBottom1.setVisibility(View.VISIBLE);
                if (isChatAllowed)
                    consChat.setVisibility(View.VISIBLE);
                else {
                    consChat.setVisibility(View.GONE);
                    ivReview.setVisibility(View.VISIBLE);
                }
                rlBottom2.setVisibility(View.GONE);
                // The flag is flipped before the request is sent. showReserveResult replaces it
                // with the value the server returns.
                isReserveOn = !isReserveOn;
                mPresenter.requestReserve(App.myAccount.data.sid, roomInfo.getRoomId(), String.valueOf(isReserveOn), "false");
            }
        }
    }

    /**
     * Applies the enter-room response. It refreshes the audience, prices, round id, stream
     * addresses and chat history, detects whether this user is mid-round (and resumes the
     * countdown if so), sets the button state from the user's reservation and queue position, and
     * once per fragment overlays the share preview.
     */
    @Override
    public void showEnterRoom(BaseEntity<EnterRoomBaseInfo> bean, int requestCode) {
        mPresenter.requestAudienceList(roomInfo.getRoomId() + "");
        rlCatchDoll.requestFocus();
        // The hold-machine purchase items are fetched only once, 10 s after the first enter, and
        // the timeout dialog uses them later.
        if (purchaseItems == null) {
            handler.sendEmptyMessageDelayed(msgQueryHoldMachine, 10000);
        }
        if (!roomEntered) {
            if (isAdded()) {
            }
        }
        if (bean != null) {
            if (bean.code == 200) {

                EnterRoomBaseInfo enterRoomInfo = bean.data;
                if (enterRoomInfo != null) {
                    EnterRoomBaseInfo.EnterRoom room = enterRoomInfo.getRoom();
                    EnterRoomBaseInfo.EnterSelf enterSelf = enterRoomInfo.getSelf();
                    if (room != null) {
                        if (flowInfo == null)
                            flowInfo = new FlowInfo();

                        // An empty size hides the label, but its text is still set below.
                        if (TextUtils.isEmpty(room.dollSize)) {
                            size.setVisibility(View.GONE);
                        }
                        size.setText("尺寸：" + room.dollSize);

                        // The VIP price line needs vip_special exactly 1 plus the user's discount.
                        // The price badge further down uses vip_special > 0 instead.
                        if (room.vip_special == 1 && enterSelf.hasVipDiscount) {
                            vip_price.setVisibility(View.VISIBLE);
                            vip_price_original.setVisibility(View.GONE);
                            vip_price.setText("VIP：" + room.vip_price + "乐币/次");
                        } else {
                            vip_price.setVisibility(View.GONE);
                            vip_price_original.setVisibility(View.VISIBLE);
                            vip_price_original.setText("投币：" + room.getPrice() + "乐币 /次");
                        }
                        flowInfo.setFlow(room.flow);
                        // This response has no current guarantee value, so the bar shows "?" and
                        // is half filled. For a total of 10 the text is "?/10" and the progress is
                        // 5. The real value arrives with the game start IQ.
                        if (room.total_trading_value > 0) {
                            show(baojiaFrame);
                            baojiaText.setText("?/" + room.total_trading_value);
                            baojiaProgress.setMax(room.total_trading_value);
                            baojiaProgress.setProgress(room.total_trading_value / 2);
                        } else hide(baojiaFrame);
                        tvDollName.setText(room.doll_name);
                        this.enterRoom = room;

                        tv_ticket.setText(enterSelf.coupon);
                        tv_ticket.setVisibility("0".equals(enterSelf.coupon) ? View.GONE : View.VISIBLE);
                        red_packet_limit_value.setText(room.hitAward);
                        if (TextUtils.equals(room.catchType, "2"))
                        {
                            red_packet_limit.setVisibility(View.VISIBLE);
                        }
                        else
                            red_packet_limit.setVisibility(View.GONE);

                        // A room opened already in play starts a round straight away.
                        if (roomInfo.isStart()) {
                            startNewRound();
                        }

                        if (!TextUtils.isEmpty(room.getMachineId())) {
                            roomInfo.setMachineId(room.getMachineId());
                        }
                        // playVideos runs only when sid1 was empty before this response. Otherwise
                        // the new address is stored and the current playback is kept.
                        roomInfo.setSid2(room.getSid2());
                        if (TextUtils.isEmpty(roomInfo.getSid1())) {
                            roomInfo.setSid1(room.getSid1());
                            playVideos();
                        } else
                            roomInfo.setSid1(room.getSid1());

                        try {
                            // History is loaded only into an empty list. The server's list is
                            // reversed so the newest message ends up last, and after 200 ms the
                            // list scrolls to the bottom and focus returns to the catch button.
                            if (chatMessages.size() == 0) {
                                for (String s : room.message) {
                                    Message message = IMUtils.parseXml(s, Message.class);
                                    chatMessages.add(message);
                                }
                                // Without this reversal the newest message would be at the top and
                                // the scroll to the last position would land on the oldest one.
                                Collections.reverse(chatMessages);
                                messageAdapter.notifyDataSetChanged();

                                rvChat.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (chatMessages != null && chatMessages.size() > 0) {
                                            rvChat.smoothScrollToPosition(chatMessages.size() - 1);
                                            llChat.fullScroll(ScrollView.FOCUS_DOWN);
                                            rlCatchDoll.requestFocus();
                                        }
                                    }
                                }, 200);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The screen is left alone when status is "0" while a local round with a
                        // running timer is in progress, so this response cannot undo the round's
                        // UI.
                        roomStatus = room.getStatus();
                        //游戏开启时，不刷新界面
                        boolean cannotScreen = "0".equals(roomStatus) && mState.isPlaying() && timer != null;
                        if (!cannotScreen) {
                            //是否在游戏中
                            long leftTime = 0;
                            // The flow doubles as the running-round check. A non-numeric or
                            // non-positive flow counts as no round, so the player info stays
                            // hidden.
                            try {
                                leftTime = Long.parseLong(room.flow);
                            } catch (Exception ignored) {
                            }
                            boolean isPlaying = TextUtils.equals(roomStatus, "1") && leftTime > 0;
                            if (isPlaying) {
                                // 若处于游戏中
                                if (TextUtils.isEmpty(room.getUsername())) {
                                    rlPeopleInfo.setVisibility(View.GONE);
                                } else {
                                    rlPeopleInfo.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rlPeopleInfo.setVisibility(View.GONE);
                            }
                            boolean isCurPlayAccount = false;
                            // With a player shown, the avatar, name and VIP icon are filled in. If
                            // that player is this user and a round is running, the controls are
                            // locked, a result poll is scheduled for 5 s later and the countdown
                            // may be resumed.
                            if (rlPeopleInfo.getVisibility() == View.VISIBLE) {
                                ImageUtil.loadImg(cvAvatar, room.getAvatar());
                                tvPeopleName.setText(room.getNick());
                                APPUtils.setVipIcon(iVip, room.vipLevel);
                                // 当前账号正在游戏中
                                if (TextUtils.equals(App.myAccount.data.user_id, bean.data.getRoom().getUsername()) && leftTime > 0) {

                                    // 锁定控制按钮的显示
                                    llBottom1.setVisibility(View.GONE);
                                    consChat.setVisibility(View.GONE);
                                    rlBottom2.setVisibility(View.VISIBLE);
                                    rlBottom2.post(this::lockActivityInteraction);
                                    isCurPlayAccount = true;
                                    WaWaLiveRoomActivity.canScroll = false;
                                    // The poll is a fallback in case the pushed GameResultIq never
                                    // arrives for a round resumed this way.
                                    handler.sendEmptyMessageDelayed(msgQueryGameResult, 5000);
                                    if (!mState.isPlaying()) {
                                        // A round id that differs from the one held in mState
                                        // means this device has not started that round. A
                                        // GameStartSendIq of type "result" is built and fed to the
                                        // same handler as a real push. A matching id means the
                                        // local round is already past its countdown, so only the
                                        // waiting text is shown.
                                        if (!mState.flow.equals(room.flow)) {
                                            // 按服务器剩余时间恢复倒计时
                                            GameStartSendIq gameStartIq = new GameStartSendIq();
                                            gameStartIq.roomid = roomInfo.getRoomId();
                                            gameStartIq.query = new GameStartQuery();
                                            gameStartIq.query.flow = room.flow;
                                            gameStartIq.query.amount = App.myAccount.data.amount;
                                            gameStartIq.query.guaranteeCatch = new GameStartSendIq.GuaranteeCatch();
                                            gameStartIq.type = "result";
                                            // Remaining time is the server's left_time minus the
                                            // time since refreshRoomInfo sent the request, clamped
                                            // to between 1 s and left_time. For example, left_time
                                            // 20 with 1 500 ms elapsed gives 18 500 ms, and a
                                            // negative result becomes 1 000 ms.
                                            catchCountdownMs = 1000L * room.left_time - SystemClock.elapsedRealtime() + roundStartTime;
                                            catchCountdownMs = Math.max(Math.min(catchCountdownMs, room.left_time * 1000L), 1L * 1000L);
                                            onEventMainThread(gameStartIq);
                                        } else {
                                            tvBeginText.setTextSize(18);
                                            tvBeginText.setVisibility(View.VISIBLE);
                                            tvBeginText.setText("等待抓取结果···");
                                        }
                                    }
                                }
                            }
                            // For any state other than this user's own round, a visible control
                            // panel is stale. The shared status drops from PLAY to IDLE and the
                            // normal bottom bar returns.
                            if (!isCurPlayAccount) {
                                if (rlBottom2.getVisibility() == View.VISIBLE) {
                                    if (mState.isPlaying()) {
                                        mState.setStatus(GameState.GameStatus.IDLE);
                                    }
                                    // 显示控制按钮(游戏空闲，或其他用户正在游戏中)
                                    llBottom1.setVisibility(View.VISIBLE);
                                    if (isChatAllowed)
                                        consChat.setVisibility(View.VISIBLE);
                                    else {
                                        consChat.setVisibility(View.GONE);
                                        ivReview.setVisibility(View.VISIBLE);
                                    }
                                    rlBottom2.setVisibility(View.GONE);
                                    tvBeginText.setVisibility(View.INVISIBLE);
                                    WaWaLiveRoomActivity.canScroll = true;
                                    setActivityInteractive(true);
                                }
                            }

                            // 如果当前是vip 获取娃娃机vip标记
                            boolean isVip = room.vip_special > 0 && enterSelf.hasVipDiscount;
                            // Shows the per-play price with the VIP icon and orange colour for
                            // VIP, or the normal price string and a brown colour otherwise.
                            int cost = isVip ? R.drawable.ic_svip : 0;
                            tvThisPay.setCompoundDrawablesWithIntrinsicBounds(cost, 0, 0, 0);
                            if (isVip) {
                                tvThisPay.setText(room.vip_price + "乐币/次");
                            } else {
                                tvThisPay.setText(App.mContext.getString(R.string.ww_benci, room.getPrice()));
                            }
                            tvThisPay.setTextColor(isVip ? 0xFFFF5900 : 0xFFA35A01);
                            if (enterSelf != null) {
                                tvYue.setText(App.mContext.getString(R.string.ww_yue, enterSelf.getAmount()));
                                // isPlayed() being true maps to IDLE. Otherwise the status is PLAY
                                // if the room's current user is this account and WATCH if not.
                                boolean idle = enterSelf.isPlayed();
                                mState.setStatus(idle ? GameState.GameStatus.IDLE : (TextUtils.equals(
                                        App.myAccount.data.user_id,
                                        bean.data.getRoom().getUsername()) ? GameState.GameStatus.PLAY : GameState.GameStatus.WATCH));
                                this.isReserveOn = enterSelf.isOrdered();
                                if (Integer.parseInt(room.getReserve()) <= 0) {
                                    tvCatchCount.setVisibility(View.GONE);
                                } else {
                                    tvCatchCount.setVisibility(View.VISIBLE);
                                }
                                if (idle) {
                                    rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
                                    game_state.setText("开始抓娃娃");
                                    tvCatchCount.setVisibility(View.GONE);
                                } else if (!mState.isPlaying()) {
                                    // isReserved (a direct reservation made earlier) re-sends the
                                    // reserve request. isReserveOn alone shows "cancel
                                    // reservation" with the user's queue rank. Neither shows
                                    // "reserve" with the room's queue length.
                                    if (isReserved) {
                                        mPresenter.requestReserve(App.myAccount.data.sid, roomInfo.getRoomId(), "true", "false");
                                    } else if (isReserveOn) {
                                        isReserved = true;
                                        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_canlcel_kaishi);
                                        game_state.setText("取消预约");
                                        if (Integer.parseInt(enterSelf.getRank()) <= 0) {
                                            tvCatchCount.setVisibility(View.GONE);
                                        } else {
                                            tvCatchCount.setVisibility(View.VISIBLE);
                                        }
                                        tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now_2, enterSelf.getRank()));
                                    } else {
                                        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                                        game_state.setText("预约");
                                        tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now, room.getReserve()));
                                    }
                                }
                            }
                            // 该用户正在玩游戏
                            if (room != null && rlPeopleInfo.getVisibility() == View.VISIBLE && TextUtils.equals(room.getUsername(), App.myAccount.data.user_id)) {
                                isSelfPlaying = true;
                            }
                        }
                    }
                }
            } else {
                if (isAdded())
                    ToastUtils2.showToast(getActivity(), bean.msg);
            }
            // The share-picture preview is added over the activity content at most once per
            // fragment. commitAllowingStateLoss lets it be added even after the activity has saved
            // its state.
            EnterRoomBaseInfo data = bean.data;
            if (!isSharePicShown
                    && data != null
                    && !TextUtils.isEmpty(data.getRoom().sharePic)
                    && getActivity() != null) {
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(android.R.id.content, DollPreview.newInstance(data.getRoom()))
                        .commitAllowingStateLoss();
                isSharePicShown = true;
            }
        }
    }

    /**
     * Posted through rlBottom2.post, so the dolls tab is disabled only after the panel change has
     * been applied.
     */
    private void lockActivityInteraction() {
        setActivityInteractive(false);
    }

    /**
     * Updates the viewer count. An empty or missing user list leaves the previous avatars on
     * screen.
     */
    @Override
    public void showAudienceList(BaseEntity<AudienceBaseInfo> bean, int requestCode) {
        if (bean != null) {
            if (bean.code == 200) {
                AudienceBaseInfo data = bean.data;
                int audience = data.getAudience();
                tvCount.setText(App.mContext.getString(R.string.ww_room_people, "" + audience));
                List<AudienceBaseInfo.AudienceUser> users = data.getUser();
                // The list is cleared and refilled in place because the adapter holds this same
                // list object.
                if (users != null && !users.isEmpty()) {
                    audienceUsers.clear();
                    audienceUsers.addAll(users);
                    audienceAdapter.notifyDataSetChanged();
                }
            } else {
                if (isAdded())
                    ToastUtils2.showToast(getActivity(), bean.msg);
            }
        }

    }

    /**
     * Handles the reply to requestReserve. 200 applies the reserve flag, 2101 resets the room to
     * idle, 506 and 526 open the two insufficient-balance dialogs, and any other code becomes a
     * toast.
     */
    @Override
    public void showReserveResult(ReserveBaseInfo reserveBaseInfo, int requestCode) {
        try {
            ((BaseActivity) getActivity()).dismissLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reserveBaseInfo != null) {
            // Boolean.valueOf is true only for "true" in any letter case, so any other string
            // counts as not reserved.
            if (reserveBaseInfo.code == 200) {
                ReserveBaseInfo.ReserveInfo data = reserveBaseInfo.getData();
                if (data != null) {
                    isReserveOn = Boolean.valueOf(data.getIsReserve());
                    // While reserved, the room is saved into the shared game state and the queue
                    // rank is requested, which showRankInfo then displays.
                    if (isReserveOn) {
                        //保存liveinfo
                        MyContext.gameState.liveInfo = roomInfo;
                        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_canlcel_kaishi);
                        game_state.setText("取消预约");
                        mPresenter.requestRankInfo(App.myAccount.data.sid, roomInfo.getRoomId());
                        isReserved = true;
                    } else {
                        MyContext.gameState.clearLiveInfo();
                        isReserved = false;
                        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                        game_state.setText("预约");
                        tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now, data.getCount()));
                        if (Integer.parseInt(data.getCount()) > 0) {
                            tvCatchCount.setVisibility(View.VISIBLE);
                        } else {
                            tvCatchCount.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (reserveBaseInfo.code == 2101) {
                // 2101 returns the room to a plain startable state and drops the saved room from
                // the shared game state.
                mState.setStatus(GameState.GameStatus.IDLE);
                rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
                game_state.setText("开始抓娃娃");
                tvCatchCount.setVisibility(View.GONE);
                MyContext.gameState.clearLiveInfo();
            } else if (reserveBaseInfo.code == 506) {//乐币不足
                if (getActivity() != null) {
                    new BalanceInsufficientDialog(getActivity()).show();
                }
            } else if (reserveBaseInfo.code == 526) {//乐币不足
                inviteDialog = new BalanceInsufficientInviteDialog(getActivity(), 0);
                inviteDialog.show();
            } else {
                if (isAdded())
                    ToastUtils2.showToast(getActivity(), reserveBaseInfo.msg);
            }

        }
    }

    /**
     * Shows the user's queue rank. Rank 0 or less hides the label, and a non-numeric rank throws.
     */
    @Override
    public void showRankInfo(BaseEntity<YuyueInfo> bean, int requestCode) {

        if (bean != null) {
            if (bean.code == 200) {
                YuyueInfo info = bean.data;
                if (info != null && !TextUtils.isEmpty(info.getRank())) {
                    tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now_2, info.getRank()));
                    if (Integer.parseInt(info.getRank()) > 0) {
                        tvCatchCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCatchCount.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isAdded())
                    ToastUtils2.showToast(getActivity(), bean.msg);
            }
        }
    }

    /**
     * 开始新的游戏, 获取 flow game_start iq
     */
    private void sendGameStartIq() {
        // Any earlier timeout is removed before a new 10 s one is armed, so only the latest start
        // request can show the network error.
        handler.removeMessages(msgNetworkTimeout);
        GameStartSendIq gameStartIq = new GameStartSendIq();
        GameStartQuery query = new GameStartQuery();
        query.xmlns = "jabber:iq:doll:gameStart";
        query.req = "StartNew";

        gameStartIq.id = APPUtils.getRandomCharAndNumr(8);
        gameStartIq.from = App.myAccount.data.user_id + "@mk";
        gameStartIq.to = roomInfo.getMachineId() + "@doll";
        gameStartIq.type = "set";
        gameStartIq.roomid = roomInfo.getRoomId() + "";
        gameStartIq.query = query;
        String xml = IMUtils.toXml(gameStartIq);
        IMUtils.writeString(xml);
        // The timeout is removed again when the reply arrives in
        // onEventMainThread(GameStartSendIq).
        handler.sendEmptyMessageDelayed(msgNetworkTimeout, 10000);
    }


    /**
     * Handles the reply to a come-again or give-up request. It is ignored while this user is in
     * PLAY. Otherwise the button reflects the queue: count above 0 means reserve plus WATCH, a
     * count of 0 while watching means reserve without a count, and anything else means start plus
     * IDLE. The bottom bar is restored in every case.
     */
    @Override
    public void handleComeAgain(BaseEntity<GiveUpKeepEntity> bean, int requestCode) {
        // A late reply must not tear down the controls of a round that is already running.
        if (mState.status == GameState.GameStatus.PLAY) {
            return;
        }
        isReserveOn = false;
        if (bean != null) {
            GiveUpKeepEntity info = bean.data;
            if (info != null) {
                String count = info.count;
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }
                // An empty count is treated as "0" before parsing.
                if (Integer.parseInt(count) > 0) {
                    rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                    game_state.setText("预约");

                    tvCatchCount.setVisibility(View.VISIBLE);
                    tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now, count));
                    mState.setStatus(GameState.GameStatus.WATCH);
                } else if (mState.isWatching()) {
                    rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                    game_state.setText("预约");
                    tvCatchCount.setVisibility(View.GONE);
                } else {
                    rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
                    game_state.setText("开始抓娃娃");
                    tvCatchCount.setVisibility(View.GONE);
                    mState.setStatus(GameState.GameStatus.IDLE);
                }
            }
        }
        // These lines run even when bean or its data is null, so the controls come back whatever
        // the reply.
        llBottom1.setVisibility(View.VISIBLE);
        if (isChatAllowed)
            consChat.setVisibility(View.VISIBLE);
        else {
            consChat.setVisibility(View.GONE);
            ivReview.setVisibility(View.VISIBLE);
        }
        rlBottom2.setVisibility(View.GONE);
        rlPeopleInfo.setVisibility(View.GONE);
        setActivityInteractive(true);
        rlCatchDoll.requestFocus();

    }

    /**
     * Releases everything the fragment owns: the receiver, both EventBus subscriptions, cached red
     * packet bitmaps, the countdown, both media players, the three video views and every pending
     * handler message.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getContext().unregisterReceiver(networkReceiver);

        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(guideEventReceiver);
        // Bitmaps in both caches are recycled here, so nothing may keep using them after the
        // fragment is destroyed.
        for (Map.Entry<String, Bitmap> entry : redTouchImageCache.entrySet()) {
            if (entry.getValue() == null)
                continue;
            entry.getValue().recycle();
        }
        for (Map.Entry<String, Bitmap> entry : redUntouchImageCache.entrySet()) {
            if (entry.getValue() == null)
                continue;
            entry.getValue().recycle();
        }
        try {
            if (timer != null) {
                // timer.onFinish runs startCatch(true), so leaving during a countdown sends a
                // Catch command before the timer is gone. startCatch also cancels and nulls the
                // timer, so the cancel on the next line finds nothing to do.
                timer.onFinish();
                cancelCountdownTimer();
                timer = null;
            }

            if (bgmPlayer != null) {
                bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
            if (sfxPlayer != null) {
                sfxPlayer.stop();
                sfxPlayer.release();
                sfxPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoFront.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoTop.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoPlaying.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also removes keepAliveRunnable and the result poll queued by startCatch above.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Slides a banner across the screen for another player's result. One of three texts is picked
     * at random, and success texts 2 and 3 include the nickname but fall back to text 1 when the
     * nickname is empty.
     */
    private void showCatchResultMsg(boolean isSuccess, String nickName) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.follow_anim_from_right_hidden_to_left_hiden);

        Random random = new Random();
        // nextInt(3) + 1 gives 1, 2 or 3, so the default branches are never reached.
        int msgNo = random.nextInt(3) + 1;
        if (isSuccess) {
            switch (msgNo) {
                case 1:
                    successMsg = App.mContext.getString(R.string.catch_success_msg01);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(nickName)) {
                        successMsg = App.mContext.getString(R.string.catch_success_msg02, nickName);
                    } else {
                        successMsg = App.mContext.getString(R.string.catch_success_msg01);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(nickName)) {
                        successMsg = App.mContext.getString(R.string.catch_success_msg03, nickName);
                    } else {
                        successMsg = App.mContext.getString(R.string.catch_success_msg01);
                    }
                    break;
                default:
                    break;
            }
            tvAnimation.setText(successMsg);
        } else {
            switch (msgNo) {
                case 1:
                    failMsg = App.mContext.getString(R.string.catch_fail_msg_01);
                    break;
                case 2:
                    failMsg = App.mContext.getString(R.string.catch_fail_msg_02);
                    break;
                case 3:
                    failMsg = App.mContext.getString(R.string.catch_fail_msg_03);
                    break;
                default:
                    break;
            }
            tvAnimation.setText(failMsg);
        }
        tvAnimation.startAnimation(animation);
    }

    /**
     * Called when the user picks a room. A different room id resets the state to IDLE, swaps the
     * room, shows the preview until the first frame, restarts the videos, requests enter-room and
     * adds a footer. The same id starts a new round instead. roomInfo must already be set because
     * its id is compared first.
     */
    void setRoomInfo(WaWaListInfo info) {
        if (info == null)
            return;
        if (!TextUtils.equals(roomInfo.getRoomId(), info.getRoomId())) {
            mState.setStatus(GameState.GameStatus.IDLE);
            roomInfo = info;

            tvRoomNum.setText(App.mContext.getResources().getString(R.string.fragment_room, roomInfo.getRoomId()));
            preview.setVisibility(View.VISIBLE);
            playVideos();
            refreshRoomInfo();
            if (isAdded())
                ((WaWaLiveRoomActivity) getActivity()).addFooter(roomInfo);
        } else {
            startNewRound();
        }
        // Re-posts the chat-closed state so the closed chat panel stays closed after the change.
        if (((WaWaLiveRoomActivity) getActivity()).isChatClose) {
            EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
        }
    }

    /**
     * A guarantee catch (tradingCatch 1) turns the result into a success. Red packet rooms
     * (catchType "2") use the red packet dialog with the award amount. Other successes first fetch
     * the record title, build the share views and then show the success dialog. Failures show the
     * fail dialog. Dialog mode 0 is success and 1 is failure, matching how onClickLeftBtn clears
     * them.
     */
    private void showGameResultDialog(boolean isSuccess, GameResultIq iq) {
        if (iq.guaranteeCatch.tradingCatch == 1) {
            isSuccess = true;
        }
        if (isSuccess) {
            if (TextUtils.equals(enterRoom.catchType, "2")) {
                SuccessFailDialogByRedPacket successFailDialogByRedPacket = new SuccessFailDialogByRedPacket(getActivity(), 0, this);
                successFailDialogByRedPacket.setDollImage(roomInfo.getDollImage());
                successFailDialogByRedPacket.setMoney(enterRoom.hitAward);
                successFailDialogByRedPacket.show();
            } else {
                // The success dialog waits for the record title because both share builders read
                // recordTitle. With a null data field no dialog is shown.
                App.retrofit.create(InviteQrCodeContract.InviteService.class).getRecordTitle(App.myAccount.data.sid).enqueue(new NetCallback<>(new BaseCallBack() {
                    @Override
                    public void onResult(Object o, int code) {
                        onRecordTitleLoaded((BaseEntity<RecordTitle>) o, code);
                    }

                    public void onRecordTitleLoaded(BaseEntity<RecordTitle> baseEntity, int requestCode) {
                        if (baseEntity.data != null) {
                            recordTitle = baseEntity.data;
                            // The two builders run on plain threads. They only inflate, measure
                            // and set text there, and post image loading back through the handler.
                            new Thread(shareMainBuilder).start();
                            new Thread(shareSmallBuilder).start();

                            // The dialog is created once and reused until a button clears the
                            // field, so back-to-back wins show the same instance.
                            if (successDialog == null && fragmentActivity != null) {
                                successDialog = new SuccessFailDialog(fragmentActivity, 0, WaWaFragment.this);
                                successDialog.setDollImage(roomInfo.getDollImage());
                                successDialog.setBaojia(iq.guaranteeCatch.tradingCatch == 1);
                            }
                            if (successDialog != null && !fragmentActivity.isFinishing()) {
                                successDialog.show();
                            }
                        }
                    }
                }));
            }
            playSfx(4);
        } else {
            //红包房间使用红包结果弹窗
            if (TextUtils.equals(enterRoom.catchType, "2")) {
                SuccessFailDialogByRedPacket successFailDialogByRedPacket = new SuccessFailDialogByRedPacket(getActivity(), 1, this);
                successFailDialogByRedPacket.setDollImage(roomInfo.getDollImage());
                successFailDialogByRedPacket.setMoney(enterRoom.hitAward);
                successFailDialogByRedPacket.show();
            } else
            {
                if (failDialog == null && fragmentActivity != null) {
                    failDialog = new SuccessFailDialog(fragmentActivity, 1, this);
                    failDialog.setDollImage(roomInfo.getDollImage());
                }
                if (failDialog != null && !fragmentActivity.isFinishing()) {
                    failDialog.show();
                }
            }
            playSfx(3);
        }
    }

    /**
     * 弹幕消息
     */
    public void onEventMainThread(Message msg) {
        // Only "text" messages are kept. The list holds at most 10 entries: at 10 the oldest is
        // removed before the new one is added. A new message takes the transparency of the oldest
        // one so it matches the current in-round fading.
        LogService.writeLog(App.mContext, msg);
        if (msg == null || chatMessages == null)
            return;
        if (!TextUtils.equals(msg.newstype, "text")) {
            return;
        }
        if (chatMessages.size() >= 10) {
            chatMessages.remove(0);
        }
        try {
            if (chatMessages.get(0).colorAlpha) {
                msg.colorAlpha = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatMessages.add(msg);
        messageAdapter.notifyDataSetChanged();
        rvChat.smoothScrollToPosition(chatMessages.size() - 1);
    }

    /**
     * 预约事件
     */
    public void onEventMainThread(RoomReserveIq roomReserveIq) {
        // Reservation counts for another room are ignored, and so is any update while a round is
        // playing.
        if (!TextUtils.equals(roomReserveIq.roomid, roomInfo.getRoomId())){
            return;
        }
        LogService.writeLog(App.mContext, roomReserveIq);
        if (mState.isPlaying()) {//游戏中不处理；
            return;
        }
        if (roomReserveIq != null) {
            // For a user without a reservation, the button shows "reserve" with the server's queue
            // count (hidden at 0) and the normal bottom bar. For a user with a reservation,
            // another user's change triggers a rank query.
            if (!isReserveOn) {//告知未预约的人有多少人预约了
                this.rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                game_state.setText("预约");
                if (roomReserveIq.query.reserveCount <= 0) {
                    tvCatchCount.setVisibility(View.GONE);
                } else {
                    tvCatchCount.setVisibility(View.VISIBLE);
                    tvCatchCount.setText(App.mContext.getString(R.string.ww_paidui_now, roomReserveIq.query.reserveCount + ""));
                }
                llBottom1.setVisibility(View.VISIBLE);
                if (isChatAllowed)
                    consChat.setVisibility(View.VISIBLE);
                else {
                    consChat.setVisibility(View.GONE);
                    ivReview.setVisibility(View.VISIBLE);
                }
                rlBottom2.setVisibility(View.GONE);
            } else {//重新计算排名
                if (!TextUtils.equals(roomReserveIq.query.userid, App.myAccount.data.user_id)) {//如果与自己的不同，显示抓娃娃状态，并查询排名
                    llBottom1.setVisibility(View.VISIBLE);
                    if (isChatAllowed)
                        consChat.setVisibility(View.VISIBLE);
                    else {
                        consChat.setVisibility(View.GONE);
                        ivReview.setVisibility(View.VISIBLE);
                    }
                    rlBottom2.setVisibility(View.GONE);
                    mPresenter.requestRankInfo(App.myAccount.data.sid, roomInfo.getRoomId());
                }
            }
        }
    }

    /**
     * Tells this device it is next in line. query.req carries the room id. The prompt appears only
     * while the catch button is visible and this activity is in front. Choice 0 keeps the place
     * through the give-up-keep request, and choice 1 starts a round at once.
     */
    public void onEventMainThread(NextUserRecvIq nextUserIq) {
        if (nextUserIq != null && TextUtils.equals(nextUserIq.query.req, roomInfo.getRoomId())) {
            if (llBottom1.getVisibility() == View.VISIBLE) {
                isReserved = false;
                isSelfPlaying = false;
                // The saved room is cleared from the shared state only while the screen is
                // started, so a backgrounded room keeps it.
                if (isStarted) {
                    MyContext.gameState.clearLiveInfo();
                }
                rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
                game_state.setText("开始抓娃娃");
                rlPeopleInfo.setVisibility(View.GONE);
                if (getActivity() != null && MyContext.isCurrentAct(getActivity()))
                    DialogUtils.showMyTrunDialog(getActivity(), new DialogUtils.DialogSelectListener() {
                        @Override
                        public void onSelected(EasyDialog dialog, int position) {
                            switch (position) {
                                case 0://保留位置
                                    mPresenter.requestGiveUpKeep(App.myAccount.data.getSid(), roomInfo.getRoomId());
                                    break;
                                case 1://选择直接抓娃娃
                                    if (((WaWaLiveRoomActivity) getActivity()).isChatClose)
                                        EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
                                    startNewRound();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            }
        }
        LogService.writeLog(App.mContext, nextUserIq);
    }


    /**
     * Fast repeated taps are dropped here before any start IQ is sent.
     */
    private void startNewRound() {
        if (APPUtils.isFastClick())
            return;

        sendGameStartIq();
    }

    /**
     * Switches between the game stream and the front stream. A request for the current mode does
     * nothing. Views are swapped only when the new stream renders its first frame, so the old
     * picture stays until then.
     */
    private void switchToGameStream(boolean start) {

        // 游戏中状态相同时不进行任何切换
        if (isGameStreaming == start)
            return;

        try {

            if (start) {
                final String gameSid = roomInfo.getGame_sid();
                // No game stream, or one equal to sid1, means there is nothing separate to switch
                // to, and the front stream stays.
                if (TextUtils.isEmpty(gameSid) ||
                        TextUtils.equals(gameSid, roomInfo.getSid1()))
                    return;
                videoPlaying.setVideoURI(Uri.parse(gameSid));
                videoPlaying.setOnInfoListener((iMediaPlayer, what, extra) -> onGameStreamInfo(iMediaPlayer, what, extra));
                videoPlaying.start();
            } else {
                // With the top camera showing, the front stream is not restarted. Only the flag
                // changes, so the top view stays on screen.
                if (!ivCamera.isActivated()) {
                    videoFront.setVideoURI(Uri.parse(roomInfo.getSid1()));
                    videoFront.setOnInfoListener((iMediaPlayer, what, extra) -> onFrontStreamInfo(iMediaPlayer, what, extra));
                    videoFront.start();
                } else {
                    isGameStreaming = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First frame of the game stream: it becomes the only visible view, the camera button goes
     * back to the front state, and videoFront is stopped through message 0.
     */
    private boolean onGameStreamInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            preview.setVisibility(View.GONE);
            videoPlaying.setTranslationX(0);
            videoPlaying.setOnInfoListener(null);
            videoFront.setTranslationX(10000);
            videoTop.setTranslationX(10000);
            isGameStreaming = true;
            ivCamera.setActivated(false);
            handler.sendEmptyMessage(0);
            LogUtils.logDebug("游戏流播放成功");
        } else LogUtils.logDebug("游戏流播放状态 " + what);
        return false;
    }

    /**
     * First frame of the front stream after a round: videoPlaying is stopped through message 3 and
     * isGameStreaming is cleared.
     */
    private boolean onFrontStreamInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoFront.setTranslationX(0);
            videoFront.setOnInfoListener(null);
            videoPlaying.setTranslationX(10000);
            videoTop.setTranslationX(10000);
            handler.sendEmptyMessage(3);
            isGameStreaming = false;
            LogUtils.logDebug("游戏流关闭");
        }
        return false;
    }


    /**
     * 切换摄像头
     *
     * @param from     即将显示的摄像头
     * @param to       需要移出的摄像头
     * @param streamId 即将显示的流地址
     */
    private void switchCamera(IjkVideoView from, IjkVideoView to, String streamId) {
        // If the target view still holds a URI whose path appears in the stream address, the
        // stream is still loaded and the views are swapped at once. Otherwise it is loaded and
        // swapped on its first frame. In both cases the outgoing view is stopped 1.5 s later.
        if (from.mUri != null && streamId.contains(from.mUri.getPath())) {
            from.setTranslationX(0);
            to.setTranslationX(10000);

            // Maps the outgoing view to its stop message: 0 for videoFront, 1 for videoTop, 3 for
            // videoPlaying, the same values handleMessage uses.
            final int index = to == videoFront ? 0 : to == videoTop ? 1 : 3;
            handler.removeMessages(index);
            handler.sendEmptyMessageDelayed(index, 1500);
        } else {
            from.setVideoURI(Uri.parse(streamId));
            from.setOnInfoListener((iMediaPlayer, what, extra) -> onCameraStreamInfo(from, to, iMediaPlayer, what, extra));
            from.start();

        }
    }

    /**
     * Finishes a slow camera switch on the first rendered frame, exactly like the fast path in
     * switchCamera, and removes itself.
     */
    private boolean onCameraStreamInfo(IjkVideoView from, IjkVideoView to, IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            from.setTranslationX(0);
            from.setOnInfoListener(null);
            to.setTranslationX(10000);

            final int index = to == videoFront ? 0 : to == videoTop ? 1 : 3;
            handler.removeMessages(index);
            handler.sendEmptyMessageDelayed(index, 1500);
        }
        return false;
    }

    /**
     * 其它用户正在游戏状态通知
     */
    public void onEventMainThread(StartNoticeIq startNoticeIq) {
        // Announces who is playing in this room. Another player moves an idle user to "reserve"
        // and sets WATCH. The player card then shows their avatar (default image when empty),
        // nickname and VIP level.
        if (!TextUtils.equals(startNoticeIq.roomid, roomInfo.getRoomId())) {
            return;
        }
        if (startNoticeIq != null) {
            try {
                isSelfPlaying = false;
                rlPeopleInfo.setVisibility(View.VISIBLE);
                gamingUser = startNoticeIq.query.gamingUser;
                if (gamingUser != null) {
                    if (!TextUtils.equals(gamingUser.userid, App.myAccount.data.user_id)) {
                        if (mState.isIdle()) {
                            tvCatchCount.setVisibility(View.GONE);
                            llBottom1.setVisibility(View.VISIBLE);
                            if (isChatAllowed)
                                consChat.setVisibility(View.VISIBLE);
                            else {
                                consChat.setVisibility(View.GONE);
                                ivReview.setVisibility(View.VISIBLE);
                            }
                            rlBottom2.setVisibility(View.GONE);
                            rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_yuyue);
                            game_state.setText("预约");
                        }
                        mState.setStatus(GameState.GameStatus.WATCH);
                    }
                    //更新游戏人物信息
                    if (TextUtils.isEmpty(gamingUser.avatar)) {
                        cvAvatar.setImageResource(R.drawable.ww_morentouxiang);
                    } else {
                        ImageUtil.loadImg(cvAvatar, gamingUser.avatar);
                    }
                    tvPeopleName.setText(gamingUser.nick);
                    APPUtils.setVipIcon(iVip, gamingUser.vipLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 操作结果(游戏中的逻辑)
     */
    public void onEventMainThread(GameResultIq resultIq) {

        // Results arrive both from the IM push and from queryGameResult, and both come through
        // here. Results for another room are dropped.
        if (resultIq == null || !TextUtils.equals(resultIq.hit.roomid, roomInfo.getRoomId())) {
            return;
        }

        if (popupHelper != null) {
            popupHelper.dismissPopup();
        }

        String userId = resultIq.hit.userid;
        boolean isSuccess = resultIq.hit.ret;
        String userName = resultIq.hit.nick;

        //取消输入框获得焦点
        if (!APPUtils.showSoftInput(getActivity()))
            rlCatchDoll.requestFocus();

        // For this user's result, lastGameResult.flow removes duplicates, so a round reported by
        // both the push and the poll shows one dialog. Polling then stops, the guarantee bar goes
        // back to "?" and the countdown text is reset and hidden.
        if (App.myAccount.data.user_id.equals(userId)) {
            if (TextUtils.equals(lastGameResult.flow, resultIq.flow))
                return;

            handler.removeMessages(msgQueryGameResult);

            if (mState.isPlaying()) {
                mState.setStatus(GameState.GameStatus.IDLE);
            }
            lastGameResult.flow = resultIq.flow;
            lastGameResult.hit = resultIq.hit.ret;

            if (enterRoom != null) {
                baojiaText.setText("?/" + enterRoom.total_trading_value);
                baojiaProgress.setProgress(enterRoom.total_trading_value / 2);
            }

            isSelfPlaying = false;
            WaWaLiveRoomActivity.canScroll = true;
            tvBeginText.setTextSize(24);
            tvBeginText.setText("30s");
            tvBeginText.setVisibility(View.GONE);

            showGameResultDialog(isSuccess, resultIq);
        } else {
            showCatchResultMsg(isSuccess, userName);
        }
    }

    /**
     * isResumed gates the HoldMachineContent dialogs. A purchase that finished while paused is
     * shown here.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        showPendingPayResult();
    }

    /**
     * Shows the result of a hold-machine purchase once per isSucess. After 60 s or more since
     * bajiStartTime the time is treated as expired and the buy-coins prompt appears. Otherwise the
     * fail dialog opens with the seconds left.
     */
    private void showPendingPayResult() {
        if (isSucess) {
            isSucess = false;
            if (System.currentTimeMillis() - bajiStartTime >= 60000) {
                MessageDialog.newInstance()
                        .setTitle("超过霸机时间").setPicResource(R.drawable.anim_baji)
                        .setMessage("充足乐币，快人一步")
                        .setButtonTexts("取消", "购买乐币")
                        .setNegativeListener(view -> {
                            LogUtils.logInfo("充足乐币，快人一步->取消");
                        })
                        .setPositiveListener(view -> {
                            startActivity(new Intent(getActivity(), BuyCoinNewActivity.class));
                        }).showAllowingLoss(getChildFragmentManager(), "");
            } else {
                // A non-zero leftTime from the server wins. Otherwise it is derived: with
                // bajiStartTime 25 s ago it is 60 - 25 = 35.
                leftTime = leftTime == 0 ? (60 - (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - bajiStartTime)) : leftTime;
                failDialog = new SuccessFailDialog(getActivity(), 1, this);
                failDialog.setLeftTime(leftTime);
                failDialog.show();
            }
            SPUtils.put(App.mContext, "hw_pay_baji", "");
            leftTime = 0;
        }
    }

    /**
     * True between onStart and onStop. It gates the network receiver's reloads and the clearing of
     * saved room state.
     */
    private boolean isStarted;
    /**
     * Posts keep-alive message 2 and reschedules itself every 60 s until onDestroy removes all
     * callbacks.
     */
    private Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2);
            handler.postDelayed(this, 60000);
        }
    };
    /**
     * Round id and outcome of the last result shown to this user. Both result paths compare
     * against it.
     */
    private GameResult lastGameResult = new GameResult();

    /**
     * Reset to 0 in startCatch. queryGameResult retries at most 20 times.
     */
    private int resultQueryCount;
    /**
     * Builds the main share poster view off the main thread. It inflates the share layout,
     * measures it at screen width with unbounded height, lays it out, then sets nickname and
     * title. Image loading is posted to the main thread. It returns quietly if the fragment has
     * been detached.
     */
    private Runnable shareMainBuilder = new Runnable() {
        @Override
        public void run() {
            final Context context = getContext();
            if (context == null)
                return;

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            shareViewMain = inflater.inflate(R.layout.layout_share_game_simple, (ViewGroup) getView(), false);
            // EXACTLY at screen width with UNSPECIFIED height lets the layout choose its own
            // height. shareComposedPoster later scales from these measured sizes.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(getContext()), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            shareViewMain.measure(widthSpec, heightSpec);
            final int width = shareViewMain.getMeasuredWidth();
            final int height = shareViewMain.getMeasuredHeight();
            shareViewMain.layout(0, 0, width, height);

            final String qrCodeUrl = (String) SPUtils.get(context, "ivt_qrcd", "");

            final TextView tvNick = (TextView) shareViewMain.findViewById(R.id.tv_nick);
            tvNick.setText(Html.fromHtml(getResources().getString(R.string.shape_name, App.myAccount.data.nick)));

            final TextView tvTitle = (TextView) shareViewMain.findViewById(R.id.tv_user_title);
            tvTitle.setText(TextUtils.isEmpty(recordTitle.getRecordTitle()) ? "" : recordTitle.getRecordTitle());

            final WaWaListInfo infoMy = (WaWaListInfo) getArguments().getSerializable("info");
            final String dollImg = infoMy != null ? infoMy.getDollImage() : "";

            // The QR URL and doll image are read on this thread and passed in, so the posted part
            // only touches views.
            handler.post(() -> fillShareView(qrCodeUrl, dollImg));
        }

        // Fills the doll name and catch count from recordTitle and loads QR, doll and avatar
        // images with no completion tracking. The avatar path is prefixed with LOADIMAGE_URL
        // unless it starts with "http".
        private void fillShareView(String qrUrl, String dollImg) {
            final TextView tvDoll = (TextView) shareViewMain.findViewById(R.id.tv_doll_name);
            tvDoll.setText("再次捕获" + roomInfo.getDollName() + "，已累计捕获" + recordTitle.getDollNumber() + "个娃娃");

            final ImageView ivQrCode = (ImageView) shareViewMain.findViewById(R.id.iv_qrcode);
            final ImageView ivDoll = (ImageView) shareViewMain.findViewById(R.id.iv_doll);
            final ImageView ivHead = (ImageView) shareViewMain.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(qrUrl)) {
                ImageUtil.loadImg(ivQrCode, qrUrl);
            }
            ImageUtil.loadImg(ivDoll, dollImg);
            ImageLoader.getInstance().displayImage(App.myAccount.data.avatar.startsWith("http") ? App.myAccount.data.avatar : App.LOADIMAGE_URL + App.myAccount.data.avatar, ivHead);
        }
    };
    private View shareViewMain;
    private View shareViewSmall;

    /**
     * Marks a hold-machine purchase whose result still needs to be shown. It is set by the
     * pay-order query and by HoldMachineContent, and consumed by showPendingPayResult.
     */
    public boolean isSucess = false;

    /**
     * Same layout and text as shareMainBuilder but with the QR URL stored under "small_qrcode".
     * Its image listeners are the only code that sets the three ready flags.
     */
    private Runnable shareSmallBuilder = new Runnable() {
        @Override
        public void run() {
            final Context context = getContext();
            if (context == null)
                return;

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            shareViewSmall = inflater.inflate(R.layout.layout_share_game_simple, (ViewGroup) getView(), false);
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(getContext()), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            shareViewSmall.measure(widthSpec, heightSpec);
            final int width = shareViewSmall.getMeasuredWidth();
            final int height = shareViewSmall.getMeasuredHeight();
            shareViewSmall.layout(0, 0, width, height);

            // The builders differ in this key. The rest of the setup matches shareMainBuilder.
            final String qrCodeUrl = (String) SPUtils.get(context, "small_qrcode", "");

            final TextView tvNick = (TextView) shareViewSmall.findViewById(R.id.tv_nick);
            tvNick.setText(Html.fromHtml(getResources().getString(R.string.shape_name, App.myAccount.data.nick)));

            final TextView tvTitle = (TextView) shareViewSmall.findViewById(R.id.tv_user_title);
            tvTitle.setText(TextUtils.isEmpty(recordTitle.getRecordTitle()) ? "" : recordTitle.getRecordTitle());

            final WaWaListInfo infoMy = (WaWaListInfo) getArguments().getSerializable("info");
            final String dollImg = infoMy == null || infoMy.getDollImage() == null ? "" : infoMy.getDollImage();

            handler.post(() -> fillShareView(qrCodeUrl, dollImg));
        }

        // An empty QR URL skips the QR load, so isQrCodeReady stays false and sharing keeps
        // showing the "composing" toast.
        private void fillShareView(String qrUrl, String dollImg) {
            final TextView tvDoll = (TextView) shareViewSmall.findViewById(R.id.tv_doll_name);
            tvDoll.setText("再次捕获" + roomInfo.getDollName() + "，已累计捕获" + recordTitle.getDollNumber() + "个娃娃");

            final ImageView ivQrCode = (ImageView) shareViewSmall.findViewById(R.id.iv_qrcode);
            final ImageView ivDoll = (ImageView) shareViewSmall.findViewById(R.id.iv_doll);
            final ImageView ivHead = (ImageView) shareViewSmall.findViewById(R.id.iv_head);
            // Each completion listener flips one ready flag. Failed or cancelled loads leave their
            // flag false.
            if (!TextUtils.isEmpty(qrUrl)) {
                ImageLoader.getInstance().displayImage(qrUrl.startsWith("http") ? qrUrl : App.LOADIMAGE_URL + qrUrl, ivQrCode, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.i("TAG_loadImage", "二维码合成完成！");
                        isQrCodeReady = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            ImageLoader.getInstance().displayImage(dollImg.startsWith("http") ? dollImg : App.LOADIMAGE_URL + dollImg, ivDoll, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.i("TAG_loadImage", "娃娃图片合成完成！");
                    isDollImageReady = true;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            ImageLoader.getInstance().displayImage(App.myAccount.data.avatar.startsWith("http") ? App.myAccount.data.avatar : App.LOADIMAGE_URL + App.myAccount.data.avatar, ivHead, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.i("TAG_loadImage", "头像合成完成！");
                    isAvatarReady = true;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    };
    /**
     * Filled with five phrases in initChatAndAudience. Each becomes one tappable quick-message
     * item.
     */
    private List<String> quickMessages = new ArrayList<>();

    /**
     * Set true when a quick phrase is sent and false for typed text, just before handleMessageSend
     * runs.
     */
    public boolean isQuickList;

    /**
     * Left button of a result dialog. Mode 0 clears the success dialog and anything else clears
     * the fail dialog, so the next result builds a fresh one. Then the front stream returns and
     * come-again is requested, whose reply arrives in handleComeAgain.
     */
    @Override
    public void onClickLeftBtn(int eventWhat, Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (eventWhat == 0) {
            successDialog = null;
        } else {
            failDialog = null;
        }
        switchToGameStream(false);
        mPresenter.requestComeAgain(App.myAccount.data.getSid(), roomInfo.getMachineId());
    }

    @Override
    public void onCLickRightBtn(int eventWhat, Dialog dialog) {
        // Mode 10 is the share button on the success dialog. It leaves the dialog open and
        // composes the poster.
        if (eventWhat == 10) {
            //成功界面的分享
            shareComposedPoster();
            return;
        }
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        if (eventWhat == 0) {
            successDialog = null;
        } else {
            failDialog = null;
        }
        LogService.writeLog(App.mContext, "继续游戏下一局");
        // Reloading the game stream first lets the next round start from live video rather than a
        // stalled picture.
        if (isGameStreaming)
            videoPlaying.reLoad();
        startNewRound();

    }

    /**
     * Refreshes the balance text. The game-start handler posts App.myAccount to reach this method
     * after updating the amount.
     */
    public void onEventMainThread(Account account) {
        tvYue.setText(App.mContext.getString(R.string.ww_yue, App.myAccount.data.amount));
    }

    /**
     * The three signal labels map to three icons. Any other label changes the text but leaves the
     * icon as it was.
     */
    public void onEventMainThread(EventTypes.WifiState state) {
        wifi_state.setText(state.wifistate);
        switch (state.wifistate) {
            case "弱":
                wifi_icon.setImageResource(R.drawable.ww_zhibojian_xinhao3);
                break;
            case "良":
                wifi_icon.setImageResource(R.drawable.ww_zhibojian_xinhao2);
                break;
            case "优":
                wifi_icon.setImageResource(R.drawable.ww_zhibojian_xinhao1);
                break;
        }
    }

    /**
     * 1004 marks the room entered and reloads it, and 2021 just reloads it. Other integers,
     * including 1005 to 1007 posted by this fragment's own clicks, are ignored.
     */
    public void onEventMainThread(Integer what) {
        if (what == 1004) {
            if (roomInfo != null) {
                roomEntered = true;
                refreshRoomInfo();
            }
        } else if (what == 2021) {
            refreshRoomInfo();
        }
    }

    /**
     * elapsedRealtime taken when the last enter-room request was sent. showEnterRoom subtracts it
     * to resume a countdown.
     */
    private long roundStartTime;
    /**
     * Length of the next countdown. It is shortened only when resuming a round and reset to 30 000
     * ms as soon as a timer starts.
     */
    private long catchCountdownMs = 30000;
    /**
     * Whether the current catch was triggered by the countdown running out. control() writes this
     * into its log line.
     */
    private boolean isAutoCatch;
    public String payOrder = "";
    private int leftTime;

    /**
     * Only stores the popup data and raises the global show flag; the dialog itself is shown
     * outside this fragment.
     */
    public void onEventMainThread(AfterPlayWindow afterPlay) {
        if (afterPlay != null) {
            MyContext.afterPlay = afterPlay;
            MyContext.showAfterPlayDialog = true;
        }
    }

    /**
     * 聊天消息透明化
     *
     * @param colorAlpha
     */
    private void setMessagesColorAlpha(boolean colorAlpha) {
        // Walks from the oldest message and stops at the first that already has the requested
        // value. Only the leading run of differing messages changes, so new messages must copy the
        // oldest one's value to keep the list consistent, as onEventMainThread(Message) does.
        if (chatMessages == null || chatMessages.isEmpty()) {
            return;
        }
        for (Message message : chatMessages) {
            if (message.colorAlpha == colorAlpha) {
                break;
            }
            message.colorAlpha = colorAlpha;
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Draws both share views into bitmaps no wider than 750 px with the same aspect ratio. For
     * example, 1080 x 1920 becomes 750 x 1333 at scale about 0.694. It needs shareViewMain and
     * shareViewSmall to have been built by the success flow. The dialog opens only when all three
     * images have loaded, and otherwise a toast says the picture is still being composed.
     */
    private void shareComposedPoster() {
        final int width = shareViewMain.getMeasuredWidth();
        final int height = shareViewMain.getMeasuredHeight();

        // Views 750 px wide or narrower are drawn at scale 1.
        final int imgWidth = Math.min(width, 750);
        final int imgHeight = imgWidth * height / width;

        final Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final float scale = imgWidth != width ? ((float) imgWidth) / width : 1;
        canvas.scale(scale, scale);
        shareViewMain.draw(canvas);

        final int width2 = shareViewSmall.getMeasuredWidth();
        final int height2 = shareViewSmall.getMeasuredHeight();

        final int imgWidth2 = Math.min(width2, 750);
        final int imgHeight2 = imgWidth2 * height2 / width2;

        final Bitmap bitmap2 = Bitmap.createBitmap(imgWidth2, imgHeight2, Bitmap.Config.ARGB_8888);
        final Canvas canvas2 = new Canvas(bitmap2);

        final float scale2 = imgWidth2 != width2 ? ((float) imgWidth2) / width2 : 1;
        canvas2.scale(scale2, scale2);
        shareViewSmall.draw(canvas2);

        // The bitmaps are drawn before this check, so a not-ready attempt still pays for drawing
        // them.
        if (isDollImageReady && isAvatarReady && isQrCodeReady) {
            ShareDialog dialog = new ShareDialog(getContext(), bitmap, 2);
            dialog.setBmp2(bitmap2);
            dialog.show();
        } else {
            ToastUtils2.showToast(getContext(), "图片正在合成...");
        }
    }

    /**
     * Keyed by the full image URL that APPUtils.getImgUrl builds. Filled by BitmapLoadListener and
     * recycled in onDestroy.
     */
    private Map<String, Bitmap> redTouchImageCache = new HashMap<String, Bitmap>();
    private Map<String, Bitmap> redUntouchImageCache = new HashMap<String, Bitmap>();

    /**
     * 加载红包配置，超过30分钟的缓存视为过期
     */
    private void loadRedPacketConfig(boolean toLoadImages) {
        // With toLoadImages, a config older than 30 minutes (1 800 000 ms on elapsedRealtime) is
        // dropped before preloading. A request is sent only when no list is held and none is in
        // flight.
        if (toLoadImages) {
            if (SystemClock.elapsedRealtime() - MyContext.redpackConfig.lastTimeMillis > 30 * 60 * 1000) {
                MyContext.redpackConfig.redPackageList = null;
            }
            preloadRedPacketImages();
        }
        // inRequesting lives in the shared config, so other screens also see an in-flight request
        // and do not send a second one.
        if (MyContext.redpackConfig.redPackageList != null || MyContext.redpackConfig.inRequesting) {
            return;
        }
        MyContext.redpackConfig.inRequesting = true;
        App.gamehallRetrofit.create(DollService.class).reqRedPacketConfig("Android").enqueue(new Tcallback<BaseEntity<RedPacketConfig>>() {

            @Override
            public void onCallback(BaseEntity<RedPacketConfig> bean, int id) {
                MyContext.redpackConfig.inRequesting = false;
                // A successful reply that has no list still stores an empty list, which counts as
                // loaded until it expires. On failure the list stays null, so a later click
                // retries.
                if (id > -1) {
                    MyContext.redpackConfig.redPackageList = bean.data.redPackageList;
                    if (MyContext.redpackConfig.redPackageList == null) {
                        MyContext.redpackConfig.redPackageList = new ArrayList<RedPacketConfig.Bean>();
                    }
                    MyContext.redpackConfig.lastTimeMillis = SystemClock.elapsedRealtime();
                    preloadRedPacketImages();
                }
            }
        });
    }

    /**
     * 预加载红包图片并缓存
     */
    private void preloadRedPacketImages() {
        // Warms the image cache for every configured red packet. The six single images are only
        // loaded, while each comma-separated touch or untouch URL is also stored in its map. URLs
        // already in a map are not loaded again.
        if (APPUtils.isListEmpty(MyContext.redpackConfig.redPackageList)) {
            return;
        }

        // The two listeners are shared by all URLs of one bean. Each stores under the imageUri it
        // receives, so sharing them causes no mix-ups.
        for (RedPacketConfig.Bean bean : MyContext.redpackConfig.redPackageList) {
            final BitmapLoadListener touchListener = new BitmapLoadListener(true);
            final BitmapLoadListener untouchListener = new BitmapLoadListener(false);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.catch_img), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_coin), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_express), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_charge), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_vip), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_unreward), null);
            final String touchUrls = bean.red_img_touch;
            if (!TextUtils.isEmpty(touchUrls)) {
                String[] urls = touchUrls.split(",");
                for (String touchUrl : urls) {
                    if (redTouchImageCache.get(APPUtils.getImgUrl(touchUrl)) == null)
                        ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(touchUrl), touchListener);
                }
            }

            final String untouchUrls = bean.red_img_untouch;
            if (!TextUtils.isEmpty(untouchUrls)) {
                String[] urls = untouchUrls.split(",");

                for (String untouchUrl : urls) {
                    if (redUntouchImageCache.get(APPUtils.getImgUrl(untouchUrl)) == null)
                        ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(untouchUrl), untouchListener);

                }
            }

        }
    }

    /**
     * Stores each loaded red packet image in the touch or untouch cache chosen at construction. A
     * failed or cancelled load stores nothing.
     */
    private class BitmapLoadListener extends SimpleImageLoadingListener {
        private boolean isTouchImage;

        BitmapLoadListener(boolean isTouchImage) {
            this.isTouchImage = isTouchImage;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (isTouchImage) {
                redTouchImageCache.put(imageUri, loadedImage);
            } else {
                redUntouchImageCache.put(imageUri, loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
        }
    }

    /**
     * 处理游戏广播并显示相关UI及提示音
     */
    public void onEventMainThread(GameStartSendIq gameStartIq) {

        // Reply to a start request, or the synthetic one from showEnterRoom. Other rooms are
        // ignored. A round id equal to mState.flow is a repeat of a round already started and is
        // dropped.
        if (!TextUtils.equals(gameStartIq.roomid, roomInfo.getRoomId()))
            return;

        try {
            handler.removeMessages(msgNetworkTimeout);
            isAutoCatch = false;//关闭自动抓取
            if (!TextUtils.isEmpty(gameStartIq.query.flow) && TextUtils.equals(mState.flow, gameStartIq.query.flow)) {
                return;
            }
            if (gameStartIq != null) {
                // Type "result" means the round started: switch to the game stream, store the
                // round id and balance, swap the bottom bar for the control panel, block
                // scrolling, fade chat, play the ready-go animation and start the countdown. Any
                // other type is an error, handled below.
                if (TextUtils.equals(gameStartIq.type, "result")) {
                    // 开始游戏成功，play 类型
                    switchToGameStream(true);
                    rlCatchDoll.requestFocus();
                    WaWaLiveRoomActivity activity = ((WaWaLiveRoomActivity) WaWaFragment.this.getActivity());
                    if (isAdded() && activity != null)
                        activity.obScrollView.smoothScrollTo(0, 0);
                    mState.setStatus(GameState.GameStatus.PLAY);

                    if (gameStartIq.query.flow != null) {
                        mState.flow = gameStartIq.query.flow;
                    }

                    if (flowInfo == null) {
                        flowInfo = new FlowInfo();
                    }

                    flowInfo.setFlow(gameStartIq.query.flow);
                    MyConstants.MY_START_FLOW = flowInfo.getFlow();
                    tvYue.setText("" + App.mContext.getString(R.string.ww_yue, gameStartIq.query.amount));
                    App.myAccount.data.amount = gameStartIq.query.amount;

                    if (!TextUtils.isEmpty(gameStartIq.query.revive_amount))
                        tv_ticket.setText(gameStartIq.query.revive_amount);
                    tv_ticket.setVisibility("0".equals(gameStartIq.query.revive_amount) ? View.GONE : View.VISIBLE);

                    setActivityInteractive(false);
                    llBottom1.setVisibility(View.GONE);
                    consChat.setVisibility(View.GONE);
                    ivReview.setVisibility(View.GONE);
                    rlBottom2.setVisibility(View.VISIBLE);
                    rlGetCoin.setVisibility(View.GONE);
                    WaWaLiveRoomActivity.canScroll = false;
                    tvBeginText.setVisibility(View.VISIBLE);

                    // The ready-go image grows to 3x over 1.5 s, then is hidden and its scale
                    // reset so the next round animates from 1x.
                    ivReadyGo.setVisibility(View.VISIBLE);
                    setMessagesColorAlpha(true);
                    final ViewPropertyAnimator animator = ivReadyGo.animate();
                    animator.scaleX(3).scaleY(3).setDuration(1500).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ivReadyGo.setVisibility(View.GONE);
                            animator.scaleX(1).scaleY(1);
                        }
                    }).start();
                    tvBeginText.setTextSize(24);
                    tvBeginText.setText(catchCountdownMs / 1000 + "s");
                    // Any old timer is cancelled first so two countdowns never run together.
                    // catchCountdownMs is then reset so only a resumed round uses a shorter
                    // countdown.
                    cancelCountdownTimer();
                    timer = new GameCountDownTimer(catchCountdownMs);
                    timer.start();
                    catchCountdownMs = 30000;
                    playSfx(2);
                    //保底抓取
                    if (gameStartIq.query.guaranteeCatch.totalTradingValue > 0) {
                        // Shows the real guarantee progress, for example "3/10" with the bar at 3.
                        // A total of 0 leaves the bar as it was.
                        baojiaText.setText(gameStartIq.query.guaranteeCatch.currentTradingValue + "/" + gameStartIq.query.guaranteeCatch.totalTradingValue);
                        baojiaProgress.setProgress(gameStartIq.query.guaranteeCatch.currentTradingValue);
                    }
                    try {
                        EventBus.getDefault().post(App.myAccount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // An error that arrives once a round is already in PLAY is ignored. Otherwise
                    // the front stream and normal controls come back.
                    if (mState.isPlaying())
                        return;
                    //开始游戏失败，比如没乐币了
                    switchToGameStream(false);

                    setActivityInteractive(true);
                    GameStartError errorIq = gameStartIq.error;

                    llBottom1.setVisibility(View.VISIBLE);
                    if (isChatAllowed)
                        consChat.setVisibility(View.VISIBLE);
                    else {
                        consChat.setVisibility(View.GONE);
                        ivReview.setVisibility(View.VISIBLE);
                    }
                    rlBottom2.setVisibility(View.GONE);
                    WaWaLiveRoomActivity.canScroll = true;

                    // 506 requests come-again and shows the balance dialog. 526 shows the invite
                    // dialog. 536 means hold-machine time has ended and shows the timeout dialog.
                    // Any other error text becomes a toast.
                    if (errorIq != null) {
                        String errorCode = errorIq.code;
                        if (TextUtils.equals(errorCode, "506")) {
                            mPresenter.requestComeAgain(App.myAccount.data.getSid(), roomInfo.getMachineId());
                            new BalanceInsufficientDialog(getActivity()).show();
                        } else if (TextUtils.equals(errorCode, "526")) {
                            inviteDialog = new BalanceInsufficientInviteDialog(getActivity(), 0);
                            inviteDialog.show();
                        } else if (TextUtils.equals(errorCode, "536")) {//霸机时间到了
                            // The 60 s purchase window in showPendingPayResult starts counting
                            // now.
                            bajiStartTime = System.currentTimeMillis();
                            timeoutDialog = new SuccessFailDialog(getActivity(), 2, new DialogCallback() {
                                @Override
                                public void onCLickRightBtn(int eventWhat, Dialog dialog) {
                                    // 12 gives up the machine and cancels the dialog's shared
                                    // timer. 11 opens the purchase sheet with the items loaded by
                                    // queryHoldMachine and closes the timeout dialog.
                                    if (eventWhat == 12) {
                                        mPresenter.requestComeAgain(App.myAccount.data.getSid(), roomInfo.getMachineId());
                                        try {
                                            SuccessFailDialog.mTimer.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (eventWhat == 11) {
                                        showBoxDialog = ShowBoxBuyDialog.newInstance((BaseActivity) fragmentActivity, purchaseItems, false, roomInfo.getMachineId());
                                        showBoxDialog.show(getChildFragmentManager(), "showbox");
                                        timeoutDialog.cancel();
                                    }
                                }

                                @Override
                                public void onClickLeftBtn(int eventWhat, Dialog dialog) {

                                }
                            });
                            timeoutDialog.setCancelable(false);
                            timeoutDialog.show();
                        } else if (isAdded()) {
                            ToastUtils2.showToast(getActivity(), errorIq.msg);
                        }
                    }
                }
            }
            ((BaseActivity) getActivity()).dismissLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A hold-machine purchase was confirmed. The dialog timer, timeout dialog and purchase sheet
     * are closed, each in its own try because any of them may not exist, and the balance is
     * updated.
     */
    public void onEventMainThread(HoldMachineContent holdMachine) {
        isSucess = true;
        try {
            SuccessFailDialog.mTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timeoutDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showBoxDialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.myAccount.data.amount = holdMachine.holdMachine.amount;
        tvYue.setText(App.mContext.getString(R.string.ww_yue, App.myAccount.data.amount));
        // While paused, isSucess stays true, so onResume shows the outcome through
        // showPendingPayResult instead of the server's leftTime below.
        if (!isResumed)
            return;

        isSucess = false;
        // An effect value of "false" or no seconds left shows the expired prompt. Otherwise the
        // fail dialog shows the server's remaining seconds and the stored order is cleared.
        if (holdMachine.holdMachine.effect.equals("false") || Integer.parseInt(holdMachine.holdMachine.leftTime) <= 0) {
            MessageDialog.newInstance()
                    .setTitle("超过霸机时间").setPicResource(R.drawable.anim_baji)
                    .setMessage("充足乐币，快人一步")
                    .setButtonTexts("取消", "购买乐币")
                    .setNegativeListener(view -> {
                        LogUtils.logInfo("充足乐币，快人一步->取消");
                    })
                    .setPositiveListener(view -> startActivity(new Intent(getActivity(), BuyCoinNewActivity.class))).showAllowingLoss(getChildFragmentManager(), "");
        } else {
            failDialog = new SuccessFailDialog(getActivity(), 1, this);
            failDialog.setLeftTime(Integer.parseInt(holdMachine.holdMachine.leftTime));
            failDialog.show();
            SPUtils.put(App.mContext, "hw_pay_baji", "");
        }
    }


    /**
     * Gives up the machine with a come-again request and stops the dialog countdown.
     */
    public void onEventMainThread(EventTypes.GiveUpKeep keep) {
        mPresenter.requestComeAgain(App.myAccount.data.getSid(), roomInfo.getMachineId());
        try {
            SuccessFailDialog.mTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 娃娃机连接过程中发生错误时调用(比如退出房间等)
     */
    public void onEventMainThread(GameStatusIq gameStatusIq) {
        // A connection error for this room resets it to startable, unless the control panel is
        // showing, in which case the user's own round is left alone.
        if (!TextUtils.equals(gameStatusIq.roomid, roomInfo.getRoomId()))
            return;
        if (rlBottom2.getVisibility() == View.VISIBLE) {
            // 正在操作娃娃机时不处理
            return;
        }

        mState.setStatus(GameState.GameStatus.IDLE);
        isReserveOn = false;
        isSelfPlaying = false;
        isReserved = false;
        // The saved room in the shared state is cleared only when it belongs to this room.
        if (MyContext.gameState.liveInfo != null && TextUtils.equals(MyContext.gameState.liveInfo.getRoomId(), gameStatusIq.roomid)) {
            MyContext.gameState.clearLiveInfo();
        }

        rlCatchDoll.setBackgroundResource(R.drawable.selector_ww_anniu_kaishi);
        game_state.setText("开始抓娃娃");
        tvCatchCount.setVisibility(View.GONE);
        rlPeopleInfo.setVisibility(View.GONE);
        if (rlBottom2.getVisibility() == View.VISIBLE) {
            llBottom1.setVisibility(View.VISIBLE);
            if (isChatAllowed)
                consChat.setVisibility(View.VISIBLE);
            else {
                consChat.setVisibility(View.GONE);
                ivReview.setVisibility(View.VISIBLE);
            }
            rlBottom2.setVisibility(View.GONE);
            setActivityInteractive(true);
        }

        LogService.writeLog(App.mContext, gameStatusIq);
    }

    /**
     * Re-requests enter-room, with showEnterRoom handling the reply. roundStartTime is taken
     * before the request so a resumed countdown also subtracts the request time.
     */
    private void refreshRoomInfo() {
        if (roomInfo != null) {
            roundStartTime = SystemClock.elapsedRealtime();
            mPresenter.requestEnterRoom(App.myAccount.data.sid, roomInfo.getRoomId());
            //把当前房间号赋值给MyConstants.MY_ENTER_ROOMID
            MyConstants.MY_ENTER_ROOMID = roomInfo.getRoomId();
            String name = roomInfo.getDollName();
            // Names longer than 10 characters are cut to the first 10 plus "...". A 12-character
            // name keeps 10 characters.
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            tvDollName.setText(name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Cancels and drops the countdown. Calling it again, or with no timer, does nothing.
     */
    private void cancelCountdownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Listens for connectivity changes. The receiver is unregistered in onDestroy.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * On reconnect, and only while the screen is started, reloads each view that still has a URI.
     * Views stopped by the handler have mUri null and stay stopped.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
            // 网络恢复且页面可见时重新加载视频
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (!isStarted)
                    return;
                try {
                    if (videoFront != null && videoFront.mUri != null) {
                        videoFront.reLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (videoTop != null && videoTop.mUri != null) {
                        videoTop.reLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (videoPlaying != null && videoPlaying.mUri != null) {
                        videoPlaying.reLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Counts one round down in 1 s ticks and drops the claw when time runs out. It is started only
     * by the game-start handler.
     */
    private class GameCountDownTimer extends CountDownTimer {

        public GameCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1_000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds rounded down, so 29 400 ms shows "29s".
            tvBeginText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            startCatch(true);
        }

        /**
         * Shared by the countdown ending (auto true) and the go button or confirm key (auto
         * false). It sends Catch, switches to CATCHING and waits 10 s before polling. Cancelling
         * the timer here stops a manual catch from being followed by an automatic one.
         */
        public void startCatch(boolean auto) {
            isAutoCatch = auto;
            control("Catch");
            playSfx(1);
            tvBeginText.setTextSize(18);
            tvBeginText.setText("等待抓取结果···");
            mState.setStatus(GameState.GameStatus.CATCHING);
            resultQueryCount = 0;
            handler.sendEmptyMessageDelayed(msgQueryGameResult, 10_000);
            cancelCountdownTimer();
        }
    }

    /**
     * Polls the result over HTTP when no push has arrived. The first poll runs 10 s after the
     * catch, then every 3 s up to 20 more times, so polling stops at about 70 s. A found result is
     * turned into a GameResultIq and handled like a push.
     */
    private void queryGameResult() {

        // Falls back to the round id stored globally at game start when flowInfo is missing.
        String flow = flowInfo != null ? flowInfo.getFlow() : MyConstants.MY_START_FLOW;

        if (TextUtils.isEmpty(flow)) {
            LogService.writeLog(getContext(), "当前局号为空");
            return;
        }
        final String currentFlow = flow;
        App.retrofit.create(DollService.class).reqGameResult(flow).enqueue(new Tcallback<BaseEntity<Integer>>() {
            @Override
            public void onCallback(BaseEntity<Integer> result, int id) {
                final Object extra = getExtra();
                // No id, no body or negative data means not decided yet. Id 1402 stops polling
                // altogether, and anything else retries after 3 s while resultQueryCount is below
                // 20.
                if (id <= 0 ||
                        result == null ||
                        result.data < 0) {
                    if (id == 1402) {
                        handler.removeMessages(msgQueryGameResult);
                        return;
                    }
                    // 未出结果时每3秒重试，最多20次
                    if (resultQueryCount++ < 20)
                        handler.sendEmptyMessageDelayed(msgQueryGameResult, 3000);

                } else {
                    // The callback's extra holds the round id it was sent for. A reply for another
                    // round, or for a round already shown, is dropped.
                    if (!currentFlow.equals(extra) ||
                            TextUtils.equals(lastGameResult.flow, currentFlow)) {
                        return;
                    }
                    GameResultIq hit = new GameResultIq();
                    hit.flow = currentFlow;
                    hit.hit = new GameResultIq.Hit();
                    hit.hit.dollname = roomInfo.getDollName();
                    hit.hit.nick = App.myAccount.data.nick;
                    hit.hit.avatar = App.myAccount.data.avatar;
                    hit.hit.userid = App.myAccount.data.user_id;
                    // Data above 0 is a catch, and 0 is a miss.
                    hit.hit.ret = result.data > 0;
                    hit.hit.roomid = roomInfo.getRoomId();
                    hit.guaranteeCatch = new GameStartSendIq.GuaranteeCatch();
                    WaWaFragment.this.onEventMainThread(hit);
                }
            }
        }.showToast(false).setExtra(flow));
    }

    /**
     * Loads the items offered when hold-machine time runs out. Nothing is fetched if the fragment
     * is detached, and a failure keeps the previous list.
     */
    private void queryHoldMachine() {
        if (getContext() == null)
            return;
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getHoldMachineItem(App.myAccount.data.sid, "Android", getString(R.string.my_app_name), App.curVersion).enqueue(new retrofit2.Callback<HoldMachine>() {
            @Override
            public void onResponse(Call<HoldMachine> call, Response<HoldMachine> response) {
                if (response.body() != null && response.body().data != null) {
                    purchaseItems = response.body().data.occupyItem;
                }
            }

            @Override
            public void onFailure(Call<HoldMachine> call, Throwable t) {

            }
        });

    }

    //顶部摄像头加载成功后才允许切换摄像头
    public void onEventMainThread(EventTypes.TopCamera topCamera) {
        // Allows camera switching from now on.
        isTopCameraReady = true;
    }

    /**
     * Set from the channel flags in initData. Every place that restores the bottom bar reads it to
     * show chat or the review icon.
     */
    boolean isChatAllowed;

    /**
     * Registered as sticky, so a guide event posted before registration still refreshes the room.
     * A public class, so EventBus may call its method by reflection.
     */
    private Object guideEventReceiver = new GuideEventReceiver();

    public class GuideEventReceiver {
        public void onEventMainThread(EventTypes.WaWaJiGuide b) {
            refreshRoomInfo();
        }
    }

    public void onEventMainThread(RedPacketIq redPacketIq) {
    }

    public void onEventMainThread(ShareRespond shareRespond) {
    }

    /**
     * Event 2005 slides a red packet banner with the first touch image. It is skipped unless
     * redPacketBean has touch images.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == 2005) {
            if (redPacketBean == null || TextUtils.isEmpty(redPacketBean.red_img_touch))
                return;
            llR.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.follow_anim_from_right_hidden_to_left_hiden);
            tvR.setText("红包雨：我还会回来的，一定会回来的，等我......");
            ImageUtil.loadImg(ivR, redPacketBean.red_img_touch.split(",")[0]);
            llR.startAnimation(animation);
        }
    }

    boolean isFrontCamera;

    private boolean isSharePicShown;

    /**
     * Undoes the highlight and scale that onKey applies to the arrow and confirm keys.
     */
    public void clearKeyBord() {
        ok.setSelected(false);
        keybord_bottom.setSelected(false);
        keybord_left.setSelected(false);
        keybord_right.setSelected(false);
        keybord_up.setSelected(false);
        ok.setScaleX(1.0f);
        ok.setScaleY(1.0f);
        keybord_bottom.setScaleX(1.0f);
        keybord_bottom.setScaleY(1.0f);
        keybord_left.setScaleX(1.0f);
        keybord_left.setScaleY(1.0f);
        keybord_right.setScaleX(1.0f);
        keybord_right.setScaleY(1.0f);
        keybord_up.setScaleX(1.0f);
        keybord_up.setScaleY(1.0f);
    }

    /**
     * Remote keys play the click sound, highlight the matching key and send one move with no
     * ButtonRelease. Center and Enter act as the go button through onViewClicked. Only these keys
     * are consumed, and all others return false so normal handling continues.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtils.logDebug("按键事件" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                playSfx(0);
                keybord_up.setSelected(true);
                keybord_up.setScaleX(1.3f);
                keybord_up.setScaleY(1.3f);
                control("MoveUp");
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                playSfx(0);
                keybord_bottom.setSelected(true);
                keybord_bottom.setScaleX(1.3f);
                keybord_bottom.setScaleY(1.3f);
                control("MoveDown");
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                playSfx(0);
                keybord_left.setSelected(true);
                keybord_left.setScaleX(1.3f);
                keybord_left.setScaleY(1.3f);
                control("MoveLeft");
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playSfx(0);
                keybord_right.setSelected(true);
                keybord_right.setScaleX(1.3f);
                keybord_right.setScaleY(1.3f);
                control("MoveRight");
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // 确认键下爪
                ok.setSelected(true);
                ok.setScaleX(1.2f);
                ok.setScaleY(1.2f);
                // onViewClicked also calls loadRedPacketConfig(false) at the end, so confirm
                // presses may request the config too.
                onViewClicked(ivGo);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fr_wawaroom;
    }

    public void showStartGame(BaseEntity<FlowInfo> bean, int requestCode) {
    }

    /**
     * Runs once: it removes itself on its first layout callback.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            view.removeOnLayoutChangeListener(this);

        }
    };

}
