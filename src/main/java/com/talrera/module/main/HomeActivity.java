/*
 * Runs the TV home screen: doll categories as ViewPager pages with a tab strip, a focus-highlight
 * overlay, five top buttons, and a queue of dialogs shown at start-up. initData takes one of two
 * paths. It logs in again through loadAccount, or it reuses the stored session to refresh data,
 * queue dialogs and connect IM on a background thread. Presenter callbacks chain the data: the
 * banner result triggers the doll-type load, which rebuilds pages and tabs. Each queued dialog's
 * dismiss listener calls runNext, so dialogs show one at a time. dispatchKeyEvent moves D-pad
 * focus between tabs, top buttons and grid cells, using MainPosBean tags and the last cell
 * remembered for each page.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.lljjcoder.bean.City;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.bean.LoginSignInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.NotificationIq;
import com.talrera.bean.xml.Version;
import com.talrera.lib.utils.Md5;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.common.HomeDialogManager;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.myinfo.act.ExpireCoupon;
import com.talrera.module.myinfo.act.MainActBaseInfo;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.module.order.OrderWawaActivity;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.reconnect.ReconnectManager;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.JsonUtil;
import com.talrera.util.LogUtils;
import com.talrera.util.Preferences;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.util.TransitionTime;
import com.talrera.view.FrameAnimiImage;
import com.talrera.view.FocusableTitleView;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends BaseActivity<MainContract.MainService, MainPresenterImpl> implements MainContract.MainView {

    public static final String empty = "empty";
    /**
     * Assigned in initData, so it holds whichever instance ran initData most recently.
     */
    public static HomeActivity instance;

    @BindView(R.id.category_indy)
    MagicIndicator categoryIndy;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.iv_message_tip)
    ImageView iv_message_tip;
    @BindView(R.id.iv_zhangdan)
    ImageView ivZhangdan;
    @BindView(R.id.iv_my)
    ImageView ivMy;
    @BindView(R.id.iv_wawa)
    ImageView ivWawa;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_coin)
    ImageView ivCoin;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_jt)
    ImageView ivJt;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wawa)
    TextView tvWawa;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.cl_my)
    ConstraintLayout clMy;
    @BindView(R.id.cl_wawa)
    ConstraintLayout clWawa;
    @BindView(R.id.cl_bill)
    ConstraintLayout clBill;
    @BindView(R.id.cl_message)
    ConstraintLayout clMessage;

    private CommonNavigator navigator;
    /**
     * One slot per doll type, created lazily in DollTypePagerAdapter.getItem. Key handling indexes
     * it by page number, so its length must follow dollTypes; updateDollTypes reallocates it only
     * when the count changes.
     */
    public MainWawaFragment[] fragments;
    /**
     * The same object as mainUpView's effect bridge, cast once in initData. The focus listener
     * toggles setVisibleWidget on it.
     */
    public com.open.androidtvwidget.bridge.d recyclerViewBridge;
    /**
     * The view that held focus before the latest focus change. onPageSelected hands it to
     * mainUpView.setUnFocusView.
     */
    public View oldView;

    private DollTypePagerAdapter pagerAdapter;
    /**
     * Backing list for both the pager adapter and the tab navigator; it is cleared and refilled in
     * place, never replaced.
     */
    private List<DollTypeItemInfo> dollTypes = new ArrayList<>();
    /**
     * getItem gives page 0 this same list object, so a later in-place refill in showBanner is seen
     * by that page's item info.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Carries delayed badge refreshes and posted reloads; onDestroy removes everything still
     * pending on it.
     */
    private Handler handler = new Handler();
    private boolean fromWelcome = false;

    /**
     * Tab title views keyed by page position, filled as the navigator builds them in getTitleView.
     */
    private SparseArray<FocusableTitleView> tabViews = new SparseArray<>();
    /**
     * For each page index, the MainPosBean of the grid cell last focused on that page. DPAD_LEFT
     * uses it to put focus back where the user left the previous page.
     */
    private SparseArray<MainPosBean> tabPositions = new SparseArray<>();
    /**
     * Time of the last accepted key-down, used by the 120 ms throttle in dispatchKeyEvent.
     */
    private long lastKeyTime;

    /**
     * Registered only in loadAccount, with registerSticky, after a successful login and only if it
     * is not already registered.
     */
    private Object eventSubscriber = new EventSubscriber();

    // A public class of its own: EventBus calls its methods by reflection, which the JVM refuses on an anonymous class.
    public class EventSubscriber {
        /**
         * Reacts only to event 1008, the version message. It either shows the update dialog or
         * queues the start-up dialogs.
         */
        public void onEventMainThread(MsgEvent msgEvent) {

            if (msgEvent.what == 1008) {
                // The sticky copy is removed so a later sticky registration does not deliver the
                // same version again and queue the dialogs twice.
                EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(1008));
                Version version = (Version) msgEvent.obj;
                // With no version string there is nothing to compare, so it goes straight to the
                // start-up dialogs and skips the stored-version bookkeeping below.
                if (TextUtils.isEmpty(version.ver)) {
                    queueStartupDialogs();
                    return;
                }
                String latestVer = (String) SPUtils.get(App.mContext, "latest_ver", "");
                Boolean passUpdate = (Boolean) SPUtils.get(App.mContext, "pass_update", false);
                // The update dialog replaces the start-up queue. Dialogs are queued here only when
                // no update is needed or the user has set pass_update.
                if (APPUtils.needUpdate(version.ver) && !passUpdate) {
                    UpdateDialog.newInstance(version).showAllowingLoss(getSupportFragmentManager(), null);
                } else {
                    queueStartupDialogs();
                }
                // The new version's URL, notes and dot flag are written once per distinct version
                // string. Seeing the same version again leaves them unchanged.
                if (!version.ver.equals(latestVer)) {
                    SPUtils.put(App.mContext, "latest_ver", version.ver);
                    SPUtils.put(App.mContext, "apk_url", version.url);
                    SPUtils.put(App.mContext, "alwefjinfo", version.content);
                    SPUtils.put(App.mContext, "versionDot", true);
                }
            }
        }
    }


    @Override
    protected int getContentView() {
        // The dialog manager is created here together with the layout id; every queue method below
        // assumes it is non-null.
        dialogManager = new HomeDialogManager(this);
        return R.layout.ac_tv_home;
    }


    @Override
    protected void initData() {
        instance = this;
        mainUpView.setEffectBridge(new com.open.androidtvwidget.bridge.d());
        recyclerViewBridge = (com.open.androidtvwidget.bridge.d) mainUpView.getEffectBridge();

        listenFocusChange();

        pagerAdapter = new DollTypePagerAdapter(getSupportFragmentManager());

        // Runs before setAdapter. It swaps the pager's scroller so page changes animate over 500
        // ms instead of the default speed.
        setScrollerTime(500);
        // 200 px gap between adjacent pages while they slide.
        viewpager.setPageMargin(200);
        viewpager.setAdapter(pagerAdapter);
        viewpager.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        setupIndicator();
        fromWelcome = getIntent().getBooleanExtra("from_welcome_activity", false);
        // Reads App.myAccount.data.user_id directly, so the account data must already exist at
        // this point.
        AppConfig.initDataBase(App.myAccount.data.user_id);
        // Coming from the welcome screen, or having no session id, forces a full login.
        // loadAccount then refreshes data and queues dialogs itself on success. Otherwise the
        // cached session is used at once.
        if (fromWelcome || TextUtils.isEmpty(App.myAccount.data.sid)) {
            loadAccount();
        } else {
            handleAddress();
            refreshHomeData();
            queueStartupDialogs();
            // connectSSL can throw InterruptedException, so it blocks; it runs on its own thread
            // to keep the main thread free. Failures are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IMClient.connectSSL();
                    } catch (SSLException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // New users with home_switch "1" open on the page stored in the account's index. The
            // jump is posted to the pager's queue so it runs after this setup pass; exceptions
            // thrown while posting are printed.
            try {
                if (App.myAccount.data.property.equals("freshman") && App.myAccount.data.home_switch.equals("1")) {
                    viewpager.post(()->goToSavedIndex());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        LogUtils.logDebug("de--->" + MiStatInterface.getDeviceID(this));
        fetchSensitiveWords();

        LogUtils.logInfo("当前焦点：" + getWindow().getCurrentFocus());
        // The activation call is made on each start until Preferences records a successful
        // activation.
        try {
            boolean b = Preferences.enableActive();
            LogService.writeLog(HomeActivity.this,"激活状态："+b);
            if (!b) {
                activateDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The account's index is a string; Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    private void goToSavedIndex() {
        viewpager.setCurrentItem(Integer.parseInt(App.myAccount.data.index));
    }

    private void activateDevice() {
        String randomStr = LoginActivity.randomString(6);
        String imei = SystemUtil.getIMEI(App.mContext);
        // The signature is md5(md5(imei + salt) + randomStr). The random string is also sent in
        // clear, so the server can repeat the outer hash.
        String md5 = Md5.encode(Md5.encode(imei + "YOUR_ACTIVATION_SALT") + randomStr);
        String mallCode = getString(R.string.appname_flavor);
        Call<BaseBean> call = App.activateRetrofit.create(ActivateService.class).activateUser("Android",
                imei, App.curVersion, App.downLoadUrl, randomStr, md5, mallCode);
        call.enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean baseBean, int id) {
                handleActivate(baseBean, id);
            }

            public void handleActivate(BaseBean a, int id) {
                // Only code 1 together with msg "success" marks the device active. Any other reply
                // leaves the flag false, so the next launch tries again.
                if (a != null && a.code == 1 && TextUtils.equals(a.msg, "success")) {
                    LogService.writeLog(HomeActivity.this,"激活完成");
                    Preferences.saveActive(true);
                }
            }
        }));
    }

    /**
     * A single global listener on the decor view sees every focus move in the window. It drives
     * the highlight, the top-button panels, the message tip and the per-page position memory.
     */
    private void listenFocusChange() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.i(HomeActivity.class.toString(), "oldFocus:" + (oldFocus != null ? oldFocus.toString() : "没有oldFocus")
                        + "newFocus:" + (newFocus != null ? newFocus.toString() : "没有newFocus"));
                if (newFocus != null) {
                    // Kept for showMessageTip, which hides the red dot while the message button
                    // itself is focused.
                    focusedView = newFocus;
                    oldView = oldFocus;
                    // The list container itself taking focus only clears the old highlight; the
                    // rest of the handling is skipped.
                    if (newFocus.getId() == R.id.rv_list) {
                        mainUpView.setUnFocusView(oldFocus);
                        return;
                    } else if (newFocus.getId() == R.id.rl_root) {
                        MainPosBean pb_new = (MainPosBean) newFocus.getTag(R.integer.tag_view_top);
                        if (oldFocus != null) {
                            MainPosBean pb_old = (MainPosBean) oldFocus.getTag(R.integer.tag_view_top);
                            if (pb_new != null) {
                                // Entering a cell on page n from an untagged view that is not a
                                // tab title stores pb_old, which is null, under key n-1. A later
                                // DPAD_LEFT from page n then finds nothing saved.
                                if (pb_old == null) {
                                    if (pb_new.currentItem - 1 >= 0) {
                                        if (!(oldFocus instanceof FocusableTitleView)) {
                                            tabPositions.put(pb_new.currentItem - 1, pb_old);
                                        }
                                    }
                                } else if (pb_old.currentItem != pb_new.currentItem) {
                                    tabPositions.put(pb_old.currentItem, pb_old);
                                }
                            }
                        }
                    }
                    // onTopButton is true only when one of the five top buttons holds focus.
                    boolean onTopButton = updateTabVisibility(newFocus);
                    // The bridge widget is hidden while a top button is focused and shown for any
                    // other view.
                    recyclerViewBridge.setVisibleWidget(!onTopButton);
                    //主ui移动获取焦点
                    mainUpView.a(newFocus, oldFocus, 1.1f);

                    // The tip is re-evaluated on every focus move because its visibility depends
                    // on whether the message button is the focused view.
                    int count = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                    showMessageTip(count);
                } else {
                    mainUpView.setUnFocusView(oldFocus);
                    recyclerViewBridge.setVisibleWidget(true);
                }
            }
        });
    }

    // Queues the home dialogs and shows them one after another
    private HomeDialogManager dialogManager;
    /**
     * Latest activity-window response. It is null until requestActInfo succeeds, and
     * queueActDialogs and queueActivityDialog read it.
     */
    private MainActBaseInfo actBaseInfo;

    /**
     * Pushes the sign slot and the notification slot first, then either requests today's sign data
     * or drops its slot, and finally requests the activity windows. The daily key activity_dialog
     * + user id + today's date is set to true in showSignReward, after which the sign request is
     * skipped for the rest of that day.
     */
    private void queueStartupDialogs() {
        long curTime = System.currentTimeMillis();
        String today = TransitionTime.formartTime(App.mContext, curTime);
        boolean isShow = (boolean) SPUtils.get(App.mContext, "activity_dialog" + App.myAccount.data.user_id + today, false);

        // Queue the login sign dialog
        dialogManager.push(new HomeDialogManager.DialogModel(new LoginSignInfo(), true, true, 0));

        // Queue the notification dialog
        dialogManager.push(new HomeDialogManager.DialogModel(new NotificationIq(), false, true, 0));

        // The sign slot was pushed without data; showLoginSignInfo later fills it with fillToken
        // or removes it with clearToken.
        if (!isShow) {
            LogService.writeLog(App.mContext,"请求登录奖励getLoginSignInfo");
            mPresenter.loadLoginSign(App.myAccount.data.sid, SystemUtil.getIMEI(App.mContext));
        } else {
            // The sign dialog was already handled today, so its empty slot is removed and is never
            // shown.
            dialogManager.clearToken(LoginSignInfo.class);
        }

        // Its response pushes the remaining dialogs and calls dialogManager.run.
        requestActInfo();
    }

    /**
     * Sends the time of the last successful request for this user in seconds, or "0" the first
     * time. Code 200 applies the data, 302 and 304 are silent, and any other code shows the server
     * message.
     */
    private void requestActInfo() {
        String time = (String) SPUtils.get(App.mContext, "main_wwj_act_request_time" + App.myAccount.data.user_id, "0");
        Call<BaseEntity<MainActBaseInfo>> entityCall = App.gamehallRetrofit.create(ActApi.class).getWindowList(App.myAccount.data.sid, App.curVersion, "Android", App.downLoadUrl, time);
        entityCall.enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<MainActBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<MainActBaseInfo> mainActBaseInfoBaseEntity, int id) {
                handleActInfo(mainActBaseInfoBaseEntity, id);
            }

            public void handleActInfo(BaseEntity<MainActBaseInfo> entity, int id) {
                if (entity == null) return;
                if (entity.code == 200) {
                    // After this assignment the pushes run in a fixed order: invite reward (5),
                    // charge windows (3), share (2), activity (0), user coupon (1), coupon send
                    // (4).
                    actBaseInfo = entity.data;
                    // Seconds since the epoch as text; for example, 1700000000123 ms is stored as
                    // "1700000000".
                    SPUtils.put(App.mContext, "main_wwj_act_request_time" + App.myAccount.data.user_id, "" + System.currentTimeMillis() / 1000);
                    actBaseInfo.getHasnew();
                    EventBus.getDefault().post(MsgEvent.obtain(1010));

                    // Queue invite reward
                    if (!APPUtils.isListEmpty(actBaseInfo.inviteReward)) {
                        queueCouponDialog(actBaseInfo.inviteReward, 5);
                    }
                    // Queue charge window
                    if (!APPUtils.isListEmpty(actBaseInfo.chargeWindow)) {
                        queueActDialogs(actBaseInfo.chargeWindow, 3);
                    }
                    // Queue share
                    if (!APPUtils.isListEmpty(actBaseInfo.share)) {
                        queueActDialogs(actBaseInfo.share, 2);
                    }
                    // Queue activity
                    if (!APPUtils.isListEmpty(actBaseInfo.getActivity())) {
                        queueActivityDialog();
                    }
                    // Queue user coupon
                    if (!APPUtils.isListEmpty(actBaseInfo.getCoupon())) {
                        queueCouponDialog(actBaseInfo.coupon, 1);
                    }
                    // Queue coupon send
                    if (!APPUtils.isListEmpty(actBaseInfo.couponSend)) {
                        queueCouponSendDialog(actBaseInfo.couponSend, 4);
                    }
                    // Show the queued dialogs
                    dialogManager.run();
                } else if (entity.code != 302 && entity.code != 304) {
                    ToastUtils2.showToast(HomeActivity.this, entity.msg);
                }
            }
        }));
    }

    /**
     * needShowAct compares the stored time with activity_frequency to decide whether the activity
     * dialog is due.
     */
    private void queueActivityDialog() {
        String actId = App.myAccount.data.user_id + "_act_id";
        boolean isShow = TransitionTime.needShowAct(((String) SPUtils.get(App.mContext, actId, "")), actBaseInfo.activity_frequency, 0);
        if (isShow) {
            dialogManager.push(new HomeDialogManager.DialogModel(actBaseInfo.getActivity(), 0));
        }
        // The timestamp is rewritten whether or not the dialog was pushed, so it records the last
        // check rather than the last showing.
        SPUtils.put(App.mContext, actId, "" + System.currentTimeMillis() / 1000);
    }

    /**
     * Only the first coupon in the list is considered.
     */
    private void queueCouponDialog(List<ExpireCoupon> list, int from) {
        if (list == null || list.isEmpty()) return;
        ExpireCoupon ec = list.get(0);
        // The key joins user id, coupon id and "coupon"; user "12" with coupon "7" gives
        // "127coupon". It defaults to true and is set false before pushing, so each coupon is
        // queued at most once per user.
        boolean isShow = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + ec.getId() + "coupon", true);
        if (isShow) {
            SPUtils.put(App.mContext, App.myAccount.data.user_id + ec.getId() + "coupon", false);
            dialogManager.push(new HomeDialogManager.DialogModel(ec, from));
        }
    }

    private void queueCouponSendDialog(List<ExpireCoupon> list, int from) {
        if (list == null || list.isEmpty()) return;
        ExpireCoupon ec = list.get(0);
        // Same once-only rule as queueCouponDialog, with a "couponSend" suffix so the two kinds
        // keep separate flags.
        boolean isShow = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + ec.getId() + "couponSend", true);
        if (isShow) {
            SPUtils.put(App.mContext, App.myAccount.data.user_id + ec.getId() + "couponSend", false);
            dialogManager.push(new HomeDialogManager.DialogModel(ec, from));
        }
    }

    /**
     * Each entry is checked against its own last-shown time, stored under user id + act id. cmd is
     * passed to the dialog model as the dialog kind: 3 for charge windows, 2 for share.
     */
    private void queueActDialogs(List<ActInfo> actInfos, int cmd) {
        for (ActInfo info : actInfos) {
            String value = (String) SPUtils.get(App.mContext, App.myAccount.data.user_id + info.getId(), "");
            String frequency = info.getFrequency();
            // lastTime is set to now before the check and written back after it, so the stored
            // time advances even when nothing is shown.
            info.setLastTime("" + System.currentTimeMillis() / 1000);
            boolean show = TransitionTime.needShowAct(value, frequency, 0);
            PurchaseEntity curChargeItem = null;
            if (show && cmd == 3) {
                // For a charge window, the first purchase item whose product id equals
                // amount_price_id is used. This loop requires purchaseItems to be non-null.
                for (int j = 0; j < actBaseInfo.purchaseItems.size(); j++) {
                    PurchaseEntity purchaseEntity = actBaseInfo.purchaseItems.get(j);
                    if (TextUtils.equals(purchaseEntity.getProductId(), info.amount_price_id)) {
                        curChargeItem = purchaseEntity;
                        break;
                    }
                }
                // A charge window is shown only with its matching purchase item
                show = curChargeItem != null;
            }
            // For cmd 2 curChargeItem stays null, so share dialogs carry no purchase item.
            if (show) {
                dialogManager.push(new HomeDialogManager.DialogModel(info, curChargeItem, false, false, cmd));
            }
            // Persisted for every entry, whether or not it was shown.
            SPUtils.put(App.mContext, App.myAccount.data.user_id + info.getId(), info.getLastTime());
        }
    }

    /**
     * Shows the label panel of the focused top button and hides the others.
     */
    private boolean updateTabVisibility(View focus) {
        int vId = focus.getId();
        boolean isTopButton = vId == R.id.iv_my || vId == R.id.iv_wawa || vId == R.id.iv_coin || vId == R.id.iv_zhangdan || vId == R.id.iv_message;
        // iv_coin has no panel, so focusing it hides all four panels while the method still
        // returns true.
        clMy.setVisibility(vId == R.id.iv_my ? View.VISIBLE : View.GONE);
        clBill.setVisibility(vId == R.id.iv_zhangdan ? View.VISIBLE : View.GONE);
        clWawa.setVisibility(vId == R.id.iv_wawa ? View.VISIBLE : View.GONE);
        clMessage.setVisibility(vId == R.id.iv_message ? View.VISIBLE : View.GONE);
        return isTopButton;
    }

    /**
     * Builds one focusable title per doll type and binds the strip to the pager, so the tab
     * follows page changes.
     */
    private void setupIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                FocusableTitleView titleView = new FocusableTitleView(context);
                TextView textView = titleView.getTextView();
                textView.setTag(position);
                textView.setText(pagerAdapter.getPageTitle(position));

                final int dp12 = context.getResources().getDimensionPixelSize(R.dimen.s12);
                // The outer edges of the strip get s11 and the inner gaps s12. With three types,
                // position 0 has s11 left and s12 right, and position 2 has s12 left and s11
                // right.
                titleView.setPadding(position == 0 ? context.getResources().getDimensionPixelSize(R.dimen.s11) : dp12
                        , 0, position == dollTypes.size() - 1 ? context.getResources().getDimensionPixelSize(R.dimen.s11) : dp12, 0);

                // 36 px normal and 42 px selected.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
                titleView.setNormalSize(36);
                titleView.setSelectedSize(42);
                titleView.setNormalColor(Color.parseColor("#CAADB6"));
                titleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // 0.85714287 equals 36 / 42.
                titleView.setManScale(0.85714287f);

                // Focusing a title switches to its page, so moving the D-pad along the strip flips
                // pages.
                titleView.setOnAfterFocusListener(new FocusableTitleView.OnFocusStateListener() {
                    @Override
                    public void onFocusStateChanged(View v, boolean focus) {
                        if (focus) {
                            viewpager.setCurrentItem(position);
                        }
                    }
                });
                // Entries are overwritten whenever the navigator rebuilds its titles.
                tabViews.put(position, titleView);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs.
                return null;
            }
        });
        categoryIndy.setNavigator(navigator);
        ViewPagerHelper.bind(categoryIndy, viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page change clears the highlight on the view that had focus before the latest
                // focus change.
                if (oldView != null) {
                    mainUpView.setUnFocusView(oldView);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Code 200 with data fills the sign slot and runs the queue. Code 200 without data, any other
     * code, or a null response removes the slot and runs the queue. Codes 24001, 302 and 304 are
     * not shown to the user.
     */
    @Override
    public void showLoginSignInfo(LoginSignBaseInfo loginSignInfos, int id) {
        boolean hasShow = false;
        if (loginSignInfos != null) {
            if (loginSignInfos.code == 200) {
                hasShow = true;
                LoginSignInfo data = loginSignInfos.getData();
                if (data != null) {
                    dialogManager.fillToken(data);
                    dialogManager.run();
                } else {
                    hasShow = false;
                }
            } else if (loginSignInfos.code != 24001 && loginSignInfos.code != 302 && loginSignInfos.code != 304) {
                // Error codes other than the silent ones show the server message.
                ToastUtils2.showToast(this, loginSignInfos.msg);
            }
        }
        // Whichever way the response failed, the sign slot is removed so the queue moves on
        // without it.
        if (!hasShow) {
            dialogManager.clearToken(LoginSignInfo.class);
            dialogManager.run();
        }
    }

    private String signPopBgPic, signButtonPic;
    private String signFontColor;
    private EasyDialog signDialog;
    private boolean signRequested = false;

    /**
     * Style strings are taken from the sign style when present. hasSign 1 shows the award dialog;
     * any other value skips straight to the next queued dialog.
     */
    public void showSignDialog(LoginSignInfo data) {
        if (data != null && data.getSignStyle() != null) {
            signPopBgPic = data.getSignStyle().getPop_bg_pic();
            signFontColor = data.getSignStyle().getFont_color();
            signButtonPic = data.getSignStyle().getButton_pic();
        }
        if (data.getHasSign() == 1) {
            signDialog = DialogUtils.showLoginAwardDialog(HomeActivity.this, data.getSignDesc(), data.getLebei(), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog easyDialog, int which) {
                    switch (which) {
                        case 1:
                            // Set before the request so the dismiss listener does not advance the
                            // queue. The reward path advances it after its animation instead.
                            signRequested = true;
                            mPresenter.loadSignReward(App.myAccount.data.sid, SystemUtil.getIMEI(App.mContext));
                            break;
                        default:
                            break;
                    }
                }
            });
            // Closing the dialog without claiming lets onSignDialogDismiss move the queue on.
            signDialog.getDialog().setOnDismissListener(di -> onSignDialogDismiss(di));
            signDialog.toggleDialog();
        } else {
            // Already signed, skip to next
            dialogManager.runNext();
        }
    }

    /**
     * Advances only if no reward was requested; otherwise showSignReward owns the next step.
     */
    private void onSignDialogDismiss(DialogInterface di) {
        if (!signRequested) {
            dialogManager.runNext();
        }
    }

    EasyDialog rewardDialog;

    /**
     * Records today's sign as done, closes the sign dialog, and shows the reward or advances the
     * queue.
     */
    @Override
    public void showSignReward(LoginSignBaseInfo signRewardInfos, int id) {

        long curTime = System.currentTimeMillis();
        String today = TransitionTime.formartTime(App.mContext, curTime);
        // Written before the response is checked, so even a failed claim suppresses the sign
        // request for the rest of the day.
        SPUtils.put(App.mContext, "activity_dialog" + App.myAccount.data.user_id + today, true);

        // Dismissing fires onSignDialogDismiss, but signRequested is already true, so it does not
        // advance the queue.
        if (signDialog != null) {
            signDialog.dismissDialog();
        }
        LoginSignInfo data = null;
        if (signRewardInfos != null) {
            if (signRewardInfos.code == 200) {
                data = signRewardInfos.getData();
                if (data == null) {
                    dialogManager.runNext();
                    return;
                }

                data.getLebei();
                data.getVipLebei();

                // The reward dialog shows at once, its two frame animations start after 500 ms,
                // and 2000 ms later it closes, about 2.5 s in all.
                rewardDialog = DialogUtils.showLoginAwarduccessDialog(HomeActivity.this, null, data.getLebei(),
                        null, data);
                rewardDialog.showDialog();
                mainUpView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameAnimiImage faviAnimation = (FrameAnimiImage) rewardDialog.getView(R.id.iv_anim_guang);
                        FrameAnimiImage faviAnimation2 = (FrameAnimiImage) rewardDialog.getView(R.id.iv_catch);
                        faviAnimation.play();
                        faviAnimation2.play();
                        //停留2秒
                        mainUpView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardDialog.dismissDialog();
                                // After reward animation, proceed to next queued dialog
                                if (signRequested) {
                                    dialogManager.runNext();
                                }
                            }
                        }, 2000);
                    }
                }, 500);

                // The displayed balance is replaced by the total from the reward response.
                App.myAccount.data.amount = data.getTotalLebei();
                tvCoin.setText(getString(R.string.yu_e, App.myAccount.data.amount));
            } else if (signRewardInfos.code != 302 && signRewardInfos.code != 304) {
                ToastUtils2.showToast(this, signRewardInfos.msg);
            }
        }
        // Covers a null response and non-200 codes. The path with no data inside a 200 already
        // returned at the earlier runNext.
        if (data == null) {
            dialogManager.runNext();
        }
    }


    /**
     * Banners are replaced only by a non-empty list, so a failed or empty reply keeps the previous
     * ones.
     */
    @Override
    public void showBanner(BaseEntity<BannerBaseInfo> bannerInfoBaseEntity, int id) {
        if (bannerInfoBaseEntity != null && bannerInfoBaseEntity.code == 200) {
            BannerBaseInfo data = bannerInfoBaseEntity.data;
            ArrayList<BannerInfo> list = data.getList();
            if (list != null && !list.isEmpty()) {
                banners.clear();
                banners.addAll(list);
            }
        }
        // Always chained, even on failure, so doll types load after banners and page 0 is built
        // with the banner list available.
        mPresenter.loadDollTypes();
    }

    @Override
    public void showWaWaData(BaseEntity<MainBaseDolls> mainBaseDollsBaseEntity, int id) {
    }

    @Override
    public void showWaWaType(BaseEntity<DollTypeInfo> dollTypeInfoBaseEntity, int id) {
        if (dollTypeInfoBaseEntity != null) {
            if (dollTypeInfoBaseEntity.code == 200) {
                DollTypeInfo dollTypeInfo = dollTypeInfoBaseEntity.data;
                if (dollTypeInfo != null) {
                    List<DollTypeItemInfo> typeInfos = dollTypeInfo.getDollTypes();
                    updateDollTypes(typeInfos);
                    // The type list is cached as JSON under main_wawa_type.
                    ACache.get(App.mContext).put("main_wawa_type", JSON.toJSONString(typeInfos));
                    // Focus goes to the title of the current page once the strip has been rebuilt.
                    focusCurrentTab();
                }
            } else {
                ToastUtils2.showToast(this, dollTypeInfoBaseEntity.msg);
            }
        }
    }

    /**
     * Copies only the doll and order counts into the account, then refreshes the labels.
     */
    @Override
    public void showHomeInfo(BaseEntity<HomeTvInfo> baseEntity) {
        if (baseEntity != null && baseEntity.data != null) {
            App.myAccount.data.dollCount = baseEntity.data.dollCount;
            App.myAccount.data.orderCount = baseEntity.data.orderCount;
            updateUserInfo();
        }
    }

    private void updateDollTypes(List<DollTypeItemInfo> dolls) {
        dollTypes.clear();
        dollTypes.addAll(dolls);
        // When the count is unchanged, the existing fragment objects stay in their slots even if
        // the types behind those positions changed.
        if (fragments == null || fragments.length != dollTypes.size()) {
            fragments = new MainWawaFragment[dollTypes.size()];
        }
        // Tells the pager to re-read getCount; the navigator call after it rebuilds the tab
        // titles.
        pagerAdapter.notifyDataSetChanged();
        categoryIndy.getNavigator().c();
    }

    /**
     * Does nothing if the current page's title has not been built yet.
     */
    private void focusCurrentTab() {
        FocusableTitleView view = tabViews.get(viewpager.getCurrentItem());
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Throttles key-downs and routes D-pad moves; anything not handled falls through to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            // Key-downs less than 120 ms after the last accepted one are consumed. With downs at
            // 0, 80 and 150 ms, the 80 ms one is dropped and the 150 ms one passes. Key-ups are
            // never throttled.
            if (curTime - lastKeyTime < 120) {
                return true;
            }
            lastKeyTime = curTime;
        }

        View view = getCurrentFocus();
        // No focused view means nothing to route.
        if (view == null) return super.dispatchKeyEvent(event);

        int curId = view.getId();

        // The grid is four cells per row, so positions 0–3 form the top row.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            MainPosBean tag = (MainPosBean) view.getTag(R.integer.tag_view_top);
            if (tag != null) {
                int pos = tag.position;
                int currentItem = viewpager.getCurrentItem();
                if (currentItem != 0) {
                    // On any page except the first, UP from the top row re-enables tab focus and
                    // jumps to the current tab.
                    if (pos >= 0 && pos <= 3) {
                        forbitRequestFocus(true);
                        focusCurrentTab();
                        return true;
                    }
                } else {
                    // On page 0, UP from position 0 goes to the tab unless the focused view is the
                    // record card.
                    if (pos == 0 && curId != R.id.cl_record) {
                        forbitRequestFocus(true);
                        focusCurrentTab();
                        return true;
                    } else if (pos > 4) {
                        // Cells past position 4 on page 0 move up one row through scrollRowFocus;
                        // the event then also goes on to default dispatch.
                        if (curId == R.id.rl_root) {
                            scrollRowFocus(view, currentItem, false);
                        }
                    }
                }
            } else {
                // The list container itself sends UP straight to the tab.
                if (curId == R.id.rv_list) {
                    focusCurrentTab();
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // RIGHT from the header pager is consumed, so focus does not leave it; only a relayout
            // of the first page's clPoint is requested.
            if (curId == R.id.head_vp) {
                fragments[0].clPoint.requestLayout();
                return true;
            }
        }

        // DOWN from a top button hides all panels and returns to the current tab. DOWN from the
        // tab enters the grid. DOWN from a cell moves down one row.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            int currentItem = viewpager.getCurrentItem();
            FocusableTitleView tv = tabViews.get(currentItem);
            // Consumed even when no tab view exists for the current page.
            if (curId == R.id.iv_my || curId == R.id.iv_wawa || curId == R.id.iv_coin || curId == R.id.iv_zhangdan || curId == R.id.iv_message) {
                clWawa.setVisibility(View.GONE);
                clBill.setVisibility(View.GONE);
                clMy.setVisibility(View.GONE);
                clMessage.setVisibility(View.GONE);
                if (tv != null) {
                    tv.requestFocus();
                }
                return true;
            } else if (view == tv && currentItem > 0 && !fragments[currentItem].list.isEmpty()) {
                // Only pages after the first with a non-empty list take this path; on page 0 the
                // default focus search handles DOWN.
                fragments[currentItem].mRecyclerView.smoothScrollToPosition(0);
                fragments[currentItem].letFirstViewFocus(0);
                return true;
            } else if (curId == R.id.rl_root) {
                scrollRowFocus(view, currentItem, true);
            }

        }
        // LEFT from a left-column cell (position % 4 == 0) on a page after the first returns to
        // the cell saved for the previous page.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && curId == R.id.rl_root) {
            if (viewpager.getCurrentItem() != 0) {
                MainPosBean tag = (MainPosBean) view.getTag(R.integer.tag_view_top);
                // On page 3, position 8 gives 8 % 4 == 0, so the cell saved under key 2 is
                // restored on page 2.
                if (tag != null && tag.position % 4 == 0) {
                    final MainPosBean positionBean = tabPositions.get(tag.currentItem - 1);
                    if (positionBean != null) {
                        final MainPosBean rowTag = tag;
                        final MainPosBean target = positionBean;
                        viewpager.setCurrentItem(tag.currentItem - 1);
                        // Posted so the page switch is applied before the target view is looked up
                        // on the new page.
                        viewpager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (target.id == R.id.rl_root) {
                                    View viewByPosition = fragments[rowTag.currentItem - 1].mainAdapter.getViewByPosition(fragments[rowTag.currentItem - 1].mRecyclerView, target.position, R.id.rl_root);
                                    if (viewByPosition != null) {
                                        viewByPosition.requestFocus();
                                    }

                                    if (target != null) {
                                        // Scrolls only when the saved cell is not already the last
                                        // visible one.
                                        if (!fragments[rowTag.currentItem - 1].isLastVisibleView(target.position)) {
                                            fragments[rowTag.currentItem - 1].smoothMoveToPosition(target.position);
                                        }
                                    }
                                } else if (viewpager.getCurrentItem() == 0) {
                                    // On page 0 the saved target can be one of the header cards
                                    // instead of a grid cell.
                                    if (target.id == R.id.cl_head_wawa) {
                                        fragments[0].clHeadWawa.requestFocus();
                                    } else if (target.id == R.id.cl_record) {
                                        fragments[0].clRecord.requestFocus();
                                    }
                                }
                            }
                        });
                        return true;
                    }
                }

            }
        }

        // BACK is always consumed. From a content card it scrolls the page to the top and focuses
        // the tab; anywhere else it asks for confirmation before leaving.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int currentPage = viewpager.getCurrentItem();
            forbitRequestFocus(true);
            if (curId == R.id.cl_my_card || curId == R.id.cl_point || curId == R.id.cl_rank ||
                    curId == R.id.cl_head_wawa || curId == R.id.cl_record || curId == R.id.rl_root){
                fragments[currentPage].mRecyclerView.smoothScrollToPosition(0);
                focusCurrentTab();

            }else {
                DialogUtils.showTwoBtnSimpleDialog(this, "是否退出", getString(R.string.cancel), getString(R.string.logout),
                        new DialogUtils.DialogSelectListener() {
                            @Override
                            public void onSelected(EasyDialog easyDialog, int which) {
                                switch (which) {
                                    case 0:
                                        easyDialog.dismissDialog();
                                        break;
                                    case 1:
                                        easyDialog.dismissDialog();
                                        // Option 1 closes the dialog and finishes the activity;
                                        // option 0 only closes the dialog.
                                        finish();
                                        break;
                                }
                            }
                        });
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus one row (four cells) in the page's list. With up true, as the DPAD_DOWN path
     * passes it, position 6 targets 10; with up false it targets 2.
     */
    private void scrollRowFocus(View view, final int index, boolean up) {
        MainPosBean tag = (MainPosBean) view.getTag(R.integer.tag_view_top);
        if (tag != null) {
            int pos = up ? tag.position + 4 : tag.position - 4;
            final int rowPos = pos;
            fragments[index].mRecyclerView.smoothScrollToPosition(rowPos);
            // A 10 px nudge in the same direction follows the scroll to the target position.
            fragments[index].mRecyclerView.smoothScrollBy(0, up ? 10 : -10);
            // The focus request is posted so it runs after scrolling has begun and the target
            // child may be laid out. If the child is still missing, focus stays where it is.
            fragments[index].mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View child = fragments[index].getView(rowPos);
                    if (child != null) {
                        child.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Each top button opens its own screen; the message button also clears the unread state.
     */
    @OnClick({R.id.iv_message, R.id.iv_my, R.id.iv_wawa, R.id.iv_zhangdan, R.id.iv_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_zhangdan:
                OrderWawaActivity.start(this);
                break;
            case R.id.iv_my:
                MyInfoActivity.start(HomeActivity.this);
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(HomeActivity.this, "home_person");
                }
                break;
            case R.id.iv_wawa:
                startActivity(new Intent(HomeActivity.this, MyDollActivity.class));
                break;
            case R.id.iv_coin:
                startActivity(new Intent(this, BuyCoinNewActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(HomeActivity.this, NoticeActivtiy.class));
                //清除红点
                SPUtils.put(App.mContext, "message_red_dot" + App.myAccount.data.user_id, false);
                // Both the per-user flag and the count are reset before the badge is redrawn.
                SPUtils.put(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                // After 500 ms, event 2023 reaches onEventMainThread(Integer) and redraws the
                // badge from the cleared count.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(2023);
                    }
                }, 500);
                break;
        }
    }

    /**
     * This event re-runs the full login.
     */
    public void onEventMainThread(MainPlaceholder msgEvent) {
        loadAccount();
    }

    /**
     * Restores the account from cache when the token is missing. With a token it logs in again;
     * without one it opens the login screen and finishes.
     */
    private void loadAccount() {
        if (TextUtils.isEmpty(App.myAccount.data.token)) {
            String json = ACache.get(this).getAsString("save_my_account_data");
            App.myAccount = JSON.parseObject(json, Account.class);
        }
        // Any existing IM connection is dropped first, so the connectSSL after login starts fresh.
        if (App.myAccount != null && !TextUtils.isEmpty(App.myAccount.data.token)) {
            try {
                IMClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read from a key without the user id, unlike the per-user red-dot keys.
            String push_key = (String) SPUtils.get(App.mContext, "message_red_dot", "");
            TelephonyManager tm = (TelephonyManager) App.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            tm.getDeviceId();
            try {
                // The stored token is sent except in plugin mode, where an empty token goes
                // instead.
                Call<Account> call = App.retrofit.create(LoginService.class).login("",
                        SystemUtil.getIMEI(App.mContext), SystemUtil.getSystemModel(), push_key,
                        AppConfig.isPlugin ? "" : App.myAccount.data.token, "Android",
                        App.downLoadUrl, "", "", App.myAccount.data.nick, "", App.myAccount.data.avatar,
                        "", getString(R.string.my_app_name), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext), "",
                        "", "", "", (String) SPUtils.get(this, "access_token", ""),
                        (String) SPUtils.get(this, "openid", ""));
                call.enqueue(new retrofit2.Callback<Account>() {
                    @Override
                    public void onResponse(Call<Account> call, Response<Account> response) {
                        LogUtils.logInfo(response.toString());
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == 200) {
                                App.myAccount = response.body();
                                refreshHomeData();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            IMClient.connectSSL();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // If the version subscriber is not registered yet, the start-up
                                // dialogs are queued through it. A 1008 sticky event is ensured
                                // and registerSticky delivers it, and the handler queues the
                                // dialogs. Otherwise they are queued directly further down, so
                                // each path queues them once.
                                boolean queuedByVersion = !EventBus.getDefault().isRegistered(eventSubscriber);
                                if (queuedByVersion) {
                                    try {
                                        MsgEvent stickyDot = EventBus.getDefault().getStickyEvent(MsgEvent.class);
                                        // Posts a blank Version only when no 1008 sticky is
                                        // already waiting; with no version string, the handler
                                        // skips the update check.
                                        if (stickyDot == null || stickyDot.what != 1008) {
                                            EventBus.getDefault().postSticky(MsgEvent.obtain(1008, new Version()));
                                        }
                                        EventBus.getDefault().registerSticky(eventSubscriber);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                                LogService.uploadLog(App.mContext);
                                handleAddress();
                                Bugtags.setUserData("UserID", App.myAccount.data.getUser_id());
                                Bugtags.setUserData("SID", App.myAccount.data.getSid());
                                // Only reached in the already-registered case; the other case gets
                                // its dialogs from the version handler.
                                if (!queuedByVersion) {
                                    queueStartupDialogs();
                                }
                                try {
                                    if (App.myAccount.data.property.equals("freshman") && App.myAccount.data.home_switch.equals("1"))
                                        viewpager.post(()->goToSavedIndex());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else if (response.body().getCode() != 302 && response.body().getCode() != 304) {
                                // Shows the HTTP response message; 302 and 304 stay silent.
                                ToastUtils2.showToast(App.mContext, response.message());
                            }
                        } else {
                            // With no response body, the home data is still refreshed using the
                            // current account.
                            refreshHomeData();
                        }
                    }

                    @Override
                    public void onFailure(Call<Account> call, Throwable t) {
                        // A failed call only shows a toast; the cached account stays in place.
                        ToastUtils2.showToast(App.mContext, "登录失败");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when neither memory nor cache holds a token.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMClient.disconnect();
        tabViews.clear();
        // Removes pending posts, such as the 500 ms badge refresh, so none run after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(eventSubscriber);
        dialogManager.destroy();
    }

    /**
     * Event 1000 reloads home data, 1001 counts a new message, and 2023 redraws the message badge.
     */
    public void onEventMainThread(Integer msgWhat) {
        if (msgWhat == 1000) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshHomeData();
                }
            });
        } else if (msgWhat == 1001) {
            // Each 1001 increments the stored per-user count; a count of 2 becomes 3. Posting 2023
            // then redraws the badge.
            SPUtils.put(App.mContext, "message_red_dot" + App.myAccount.data.user_id, true);
            int preCount = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
            preCount++;
            SPUtils.put(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, preCount);
            EventBus.getDefault().post(2023);
        } else if (msgWhat == 2023) {
            updateMessageBadge();
        }
    }

    /**
     * Market info and banners load in parallel; the banner result chains on to doll types. User
     * labels are filled at once from the current account.
     */
    private void refreshHomeData() {
        fetchMarketInfo();
        mPresenter.loadBanner();
        updateUserInfo();
    }

    private void updateUserInfo() {
        if (App.myAccount.data != null) {
            tvCoin.setText(getString(R.string.yu_e, App.myAccount.data.amount));
            String nick = App.myAccount.data.nick;
            if (TextUtils.isEmpty(nick)) {
                nick = "娃娃爱好者";
            }
            tvPhone.setText(nick);
            // A count of 0 shows a plain label; any other count uses the formatted tip.
            tvWawa.setText(App.myAccount.data.dollCount == 0 ? "我的娃娃" : getString(R.string.tv_home_tip1, App.myAccount.data.dollCount));
            tvBill.setText(App.myAccount.data.orderCount == 0 ? "我的订单" : getString(R.string.tv_home_tip2, App.myAccount.data.orderCount));
        }
    }

    private void fetchMarketInfo() {
        // The tag is captured before the request, so a failed reply can hand it to
        // ReconnectManager.
        String requestTag = ReconnectManager.getRequestTag();
        Call<BaseEntity<MarketInfo>> marketInfoCall = App.retrofit.create(MainContract.MainService.class).getMarketIcon(App.curVersion, "Android");
        marketInfoCall.enqueue(new Tcallback<BaseEntity<MarketInfo>>() {
            @Override
            public void onCallback(BaseEntity<MarketInfo> marketInfoBaseEntity, int id) {
                handleMarketInfo(marketInfoBaseEntity, id);
            }

            public void handleMarketInfo(BaseEntity<MarketInfo> entity, int id) {
                // A positive id counts as a usable reply. Only a non-empty vip icon list is
                // published to the static fields, followed by event 1017.
                if (id > 0) {
                    if (!APPUtils.isListEmpty(entity.data.vipIcon)) {
                        MainWawaFragment.marketInfo = entity.data;
                        MyContext.vipIcon = entity.data.vipIcon;
                        EventBus.getDefault().post(MsgEvent.obtain(1017));
                    }
                } else {
                    // Any id of zero or below triggers a reconnect for this request's tag.
                    ReconnectManager.getInstance().reconnect(HomeActivity.this, requestTag);
                }
            }
        });
    }

    // The activity notice pushed over IM joins the dialog queue, where showActivity_0 shows it.
    public void onEventMainThread(NotificationIq notificationIq) {
        // Pushed behind whatever is already queued; run starts it if nothing is currently showing.
        dialogManager.push(new HomeDialogManager.DialogModel(notificationIq, 0));
        dialogManager.run();
    }

    /**
     * Stores the channel id in MainFragment's static field.
     */
    public void onEventMainThread(ChanelIq chanelIq) {
        MainFragment.channelId = chanelIq.channelId;
    }

    public void onEventMainThread(Account account) {
        updateUserInfo();
    }

    /**
     * The account goes into the saved state as a Serializable; a failure there is printed and
     * otherwise ignored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putSerializable("Account", App.myAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the message badge, then either downloads the region list or loads it from cache.
     */
    public void handleAddress() {
        updateMessageBadge();
        // The list is downloaded when no region version is cached or the account's region_version
        // differs from it.
        if (TextUtils.isEmpty(ACache.get(App.mContext).getAsString("region_version"))
                || !App.myAccount.data.region_version.equals(ACache.get(App.mContext).getAsString("region_version"))) {
            Call<City> call = App.retrofit.create(DollService.class).region(App.myAccount.data.sid);
            call.enqueue(new retrofit2.Callback<City>() {
                @Override
                public void onResponse(Call<City> call, Response<City> response) {
                    if (response.body() != null && response.body().code == 200) {
                        CityPicker.citys = response.body();
                        // The version is stored on the callback thread; the full list is written
                        // to the cache on a separate thread.
                        ACache.get(App.mContext).put("region_version", CityPicker.citys.data.version);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ACache.get(App.mContext).put("citys", new Gson().toJson(CityPicker.citys));
                            }
                        }).start();
                    }
                }

                @Override
                public void onFailure(Call<City> call, Throwable t) {
                    System.out.println("throw:" + t.getMessage());
                }
            });
        } else {
            // With matching versions, the city list comes from the cached JSON.
            CityPicker.citys = new Gson().fromJson(ACache.get(App.mContext).getAsString("citys"), City.class);
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager by position and calls
     * getItem only when none exists there.
     */
    private class DollTypePagerAdapter extends FragmentPagerAdapter {
        public DollTypePagerAdapter(FragmentManager fm) {
            super(fm);
            // Runs pending fragment transactions before the adapter starts using the manager.
            fm.executePendingTransactions();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dollTypes.get(position).getTypeName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each slot is filled once and then reused. updateDollTypes must have sized fragments
            // to dollTypes before the pager asks for items.
            if (fragments[position] == null) {
                DollTypeItemInfo itemInfo = dollTypes.get(position);
                itemInfo.position = position;
                // Page 0 gets the shared banner list and the header flag.
                if (position == 0) {
                    itemInfo.bannerInfoList = banners;
                    itemInfo.hasHead = true;
                }
                fragments[position] = MainWawaFragment.newInstance(itemInfo);
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return dollTypes.size();
        }
    }

    /**
     * Created on the first setScrollerTime call and reused afterwards.
     */
    private DurationScroller scroller = null;

    /**
     * 设置 ViewPager 切换动画时长
     */
    public void setScrollerTime(int time) {
        try {
            if (scroller != null) {
                scroller.setDuration(time);
                return;
            }
            Field scrollerField = null;
            // The field name must match the private field in the ViewPager class in use, or the
            // exception is swallowed silently.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(viewpager.getContext(), new DecelerateInterpolator());
            scroller.setDuration(time);
            scrollerField.set(viewpager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Option 0 opens the invite QR screen and closes the dialog. Closing it by any means advances
     * the dialog queue.
     */
    public void showShareDialog(final ActInfo actInfo) {
        EasyDialog dialog = DialogUtils.showHomeShareDialog(this, actInfo.getSubtitle(), actInfo.getTitle(), actInfo.getBtn_text(), new DialogUtils.DialogSelectListener() {
            @Override
            public void onSelected(EasyDialog easyDialog, int which) {
                switch (which) {
                    case 0:
                        startActivity(new Intent(HomeActivity.this, InviteQRCodeActivity.class));
                        easyDialog.toggleDialog();
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(HomeActivity.this.getBaseContext(), "box_invite");
                        }
                        break;
                }
            }
        });
        dialog.getDialog().setOnDismissListener(di -> onShareDialogDismiss(di));
    }

    private void onShareDialogDismiss(DialogInterface di) {
        dialogManager.runNext();
    }

    /**
     * Reloads the doll and order counts on every return to this screen while a session id exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(App.myAccount.data.sid)) {
            mPresenter.loadHomeInfo();
        }

    }

    /**
     * Label text and red dot both come from the stored per-user message count.
     */
    private void updateMessageBadge() {
        int count = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
        if (count > 0) {
            tvMessage.setText(getString(R.string.tv_home_tip3, count));
        } else {
            tvMessage.setText(getString(R.string.tv_home_tip4));
        }
        showMessageTip(count);
    }

    /**
     * The dot stays hidden while the message button is focused, and shows otherwise only for a
     * count above zero.
     */
    private void showMessageTip(int count) {
        if (focusedView != null && focusedView.getId() == R.id.iv_message) {
            iv_message_tip.setVisibility(View.GONE);
        } else {
            if (count > 0) {
                iv_message_tip.setVisibility(View.VISIBLE);
            } else {
                iv_message_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updated by the global focus listener.
     */
    View focusedView = null;

    /**
     * true,能获取焦点
     * false，不能获取焦点
     *
     * @param isAllow 是否让tab和按钮能获取焦点
     */
    public void forbitRequestFocus(boolean isAllow) {
        // Reads keys 0 to size-1, which matches how getTitleView stores titles by position.
        for (int i = 0; i < tabViews.size(); i++) {
            FocusableTitleView titleView = tabViews.get(i);
            if (titleView != null) {
                titleView.setFocusable(isAllow);
            }
        }
        ivWawa.setFocusable(isAllow);
        ivMy.setFocusable(isAllow);
        ivCoin.setFocusable(isAllow);
        ivMessage.setFocusable(isAllow);
        ivZhangdan.setFocusable(isAllow);
    }

    EasyDialog activityDialog;

    /**
     * req 0 shows a text dialog titled with micVoice; any other value shows an image dialog. In
     * both, option 0 opens ACTIVITY_0 followed by the notice's flow value.
     */
    public void showActivity_0(final NotificationIq notice) {
        if (notice.req == 0) {
            activityDialog = DialogUtils.showTwoBtnTwoTextDialog(this, notice.micVoice, getString(R.string.activity_0_desc), null, getString(R.string.activity_0_btn), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog easyDialog, int which) {
                    switch (which) {
                        case 0:
                            APPUtils.jumpUrl(HomeActivity.this, AppConfig.ACTIVITY_0 + notice.flow);
                            easyDialog.dismissDialog();
                            break;
                        case 1:
                            easyDialog.dismissDialog();
                            break;
                    }
                }
            });
        } else {
            activityDialog = DialogUtils.showBgImageOneBtnDialog(this, R.drawable.icon_tanchuang_bangqiang_chenggong, getString(R.string.activity_0_btn), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog easyDialog, int which) {
                    switch (which) {
                        case 0:
                            APPUtils.jumpUrl(HomeActivity.this, AppConfig.ACTIVITY_0 + notice.flow);
                            easyDialog.dismissDialog();
                            break;
                        case 1:
                            easyDialog.dismissDialog();
                            break;
                    }
                }
            });
        }
        // Closing either dialog advances the dialog queue.
        activityDialog.getDialog().setOnDismissListener(di -> onActivityDialogDismiss(di));
    }

    private void onActivityDialogDismiss(DialogInterface di) {
        dialogManager.runNext();
    }

    /**
     * A reply with code 200 is cached under save_sensitive_world; a null reply or any other code
     * leaves the cache unchanged.
     */
    private void fetchSensitiveWords() {
        Call<SensitiveWorldBean> call = App.retrofit.create(MainContract.MainService.class).getSensitiveWord(App.curVersion);
        call.enqueue(new NetCallback<>(new BaseCallBack<SensitiveWorldBean>() {
            @Override
            public void onResult(SensitiveWorldBean sensitiveWorldBean, int id) {
                handleSensitiveWords(sensitiveWorldBean, id);
            }

            public void handleSensitiveWords(final SensitiveWorldBean words, int id) {
                if (words == null) return;
                if (words.getCode() == 200) {
                    // The JSON is written on its own thread, off the callback thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ACache.get(App.mContext).put("save_sensitive_world", JsonUtil.toJson(words.getData()));
                        }
                    }).start();
                }
            }
        }));
    }

}
