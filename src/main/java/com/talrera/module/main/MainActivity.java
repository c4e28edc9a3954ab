/*
 * Drives the home screen, where a looping banner carousel is the header of a two-column, paged
 * doll list with pull-to-refresh and load-more. initData checks the network first, so an offline
 * start shows the banners and dolls cached under "main_banner" and "main_wwj". It then either logs
 * in through loadAccount or, when a session id is already stored, loads data directly; both paths
 * then request the daily sign-in dialog and open the IM connection on a worker thread. Presenter
 * results come back through the MainView callbacks, which update the lists, refresh the caches and
 * drive the sign-in dialog. EventBus events show a catch winner, store the channel id, toggle the
 * message red dot or force a reload.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.LoginSignInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.myinfo.MyInfoActivity;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.net.NetCallback;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.JsonUtil;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.TransitionTime;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.MainGridLayoutManager;
import com.talrera.view.ZoomOutPageTransformer;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends BaseActivity<MainContract.MainService, MainPresenterImpl> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MainContract.MainView {
    /**
     * Static, so the channel id received from the IM event outlives this instance and is shared
     * with any other code that reads it.
     */
    public static String channelId;
    @BindView(R.id.cv_avatar)
    CircleImageView cvAvatar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_rightwawa)
    ImageView ivRightwawa;
    @BindView(R.id.iv_wawa)
    ImageView ivWawa;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_people_info)
    RelativeLayout rlPeopleInfo;
    @BindView(R.id.tv_dm_dot)
    TextView tvDmDot;
    @BindView(R.id.tv_dot)
    TextView tvDot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_people_name)
    TextView tvPeopleName;
    /**
     * whether the network was available at startup; if not, cached data is shown.
     */
    private boolean networkOnline;
    /**
     * User name passed by the launching intent; when it is non-empty the screen runs in plugin
     * mode and the value is sent to login.
     */
    String userName;
    private String nick;
    private String avatar;
    private MainAdapter adapter;
    /**
     * bottom wawa list.
     */
    private List<MainDolls> wawaDolls = new ArrayList<MainDolls>();
    /**
     * Mirror of every doll loaded since the last refresh, saved as JSON under "main_wwj" after
     * each successful page so an offline start can restore it.
     */
    private List<MainDolls> cachedDolls = new ArrayList<>();
    /**
     * True while a page-one load is in flight; it guards loadWawaList against overlapping
     * refreshes and tells showWaWaData whether a result replaces or appends to the list.
     */
    private boolean isRefreshing;
    /**
     * 1-based page index, reset by loadWawaList and incremented by loadNextPage.
     */
    private int page = 1;
    private int pageSize = 10;

    private View emptyView;
    /**
     * top banner.
     */
    private View bannerHeaderView;
    /**
     * Once two or more banners exist, this list holds a copy at each end for the endless loop, so
     * its size is bannerCount plus two.
     */
    private List<BannerInfo> banners = new ArrayList<BannerInfo>();
    /**
     * One inflated page view per entry of banners, index for index; the pager adapter hands these
     * out instead of inflating new ones.
     */
    private List<View> bannerViews = new ArrayList<>();
    /**
     * Number of real banners, excluding the two loop copies; it sets how many indicator dots
     * exist.
     */
    private int bannerCount;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout guideGroup;
    private ViewPager bannerViewPager;
    private final int initialPage = 0;

    private EasyDialog signDialog;
    /**
     * Read from the intent; true forces a fresh login even when a session id is stored.
     */
    private boolean fromWelcome = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        fromWelcome = getIntent().getBooleanExtra("from_welcome_activity", false);
        userName = getIntent().getStringExtra("Username");
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("avatar");

        // first check network.
        networkOnline = loadCacheIfOffline();

        // check 3rd party to plugin.
        if (!TextUtils.isEmpty(userName)) {
            // Plugin mode: dropping the saved account and blanking the sid makes the login check
            // below fail, so loadAccount always runs with the plugin's nick, avatar and user name.
            ACache.get(this).remove("save_my_account_data");
            App.myAccount.data.sid = "";
            AppConfig.isPlugin = true;
            tvName.setText("对面娃娃机");
            ivBack.setVisibility(View.VISIBLE);
            ivWawa.setVisibility(View.GONE);
            AppConfig.initDataBase(App.myAccount.data.user_id);
        }

        // setup banner
        setupBanner();

        // setup recycler view.
        setupRecyclerView();

        // login or not.
        if (fromWelcome || TextUtils.isEmpty(App.myAccount.data.sid)) {
            // disconnect first.
            try {
                // Any old IM connection is closed before logging in; a failure here is only
                // logged, so login still proceeds.
                IMClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadAccount();
        } else {
            // reload wawalist.
            loadWawaList();

            // check the first time show activity dialog or not.
            requestActivityDialog();

            // The SSL connect blocks, so it runs on its own thread; its exceptions are only
            // logged, and the screen keeps working without IM.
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

            // check the red dot show or not.
            if ((boolean) SPUtils.get(MainActivity.this, "message_red_dot" + App.myAccount.data.user_id, false)) {
                // The unread-message flag is stored per user id; plugin mode has its own dot view,
                // so exactly one of the two dots is shown.
                if (AppConfig.isPlugin) {
                    tvDot.setVisibility(View.GONE);
                    tvDmDot.setVisibility(View.VISIBLE);
                } else {
                    tvDot.setVisibility(View.VISIBLE);
                    tvDmDot.setVisibility(View.GONE);
                }
            }
        }

        // load sensitive words.
        loadSensitiveWords();
    }

    /**
     * shows the update dialog for another version and stores the latest version info.
     *
     * @param version the version info from the server
     */
    public void showUpdateDialog(Version version) {
        String latest = (String) SPUtils.get(MainActivity.this, "latest_ver", "");
        Boolean pass = (Boolean) SPUtils.get(MainActivity.this, "pass_update", false);
        // The dialog appears whenever the server version differs from the running one, so it comes
        // back on every call until the app is updated.
        if (!App.curVersion.equals(version.ver)) {
            UpdateDialog updateDialog = UpdateDialog.newInstance(version);
            updateDialog.show(getSupportFragmentManager(), null);
        }
        // Stored keys change only when the server version differs from the one last stored: stored
        // "1.2" and server "1.3" overwrites all three keys, while a repeat "1.3" writes nothing.
        if (!version.ver.equals(latest)) {
            SPUtils.put(MainActivity.this, "latest_ver", version.ver);
            SPUtils.put(MainActivity.this, "apk_url", version.url);
            SPUtils.put(MainActivity.this, "alwefjinfo", version.content);
        }
    }

    /**
     * bind the top banner.
     */
    private void setupBanner() {
        // Inflated against the list's parent for layout params but not attached; setupRecyclerView
        // adds it as the adapter header, so this must run first.
        bannerHeaderView = getLayoutInflater().inflate(R.layout.ac_main_baner, (ViewGroup) mRecyclerView.getParent(), false);
        bannerViewPager = (ViewPager) bannerHeaderView.findViewById(R.id.banner_viewPager);
        // Posted so that the width is already measured; height becomes width*8/21, e.g. a 1050 px
        // wide pager becomes 400 px tall.
        bannerViewPager.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
                layoutParams.height = bannerViewPager.getWidth() * 8 / 21;
                bannerViewPager.setLayoutParams(layoutParams);
            }
        });

        //处理轮播间距
        bannerViewPager.setPageMargin(-2);
        //预加载  currentPeage前面预加载的页数
        bannerViewPager.setOffscreenPageLimit(2);
        //设置缩小效果
        bannerViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        guideGroup = (LinearLayout) bannerHeaderView.findViewById(R.id.ll_guide_group);
        BannerPageListener pageListener = new BannerPageListener(guideGroup);

        // check whether the network is available.
        if (!networkOnline) {
            // Offline path: banners already holds the cache from loadCacheIfOffline, so it is
            // padded for looping here the same way showBanner pads fresh data.
            bannerCount = banners.size();
            if (banners.size() >= 2) {
                // For A, B, C this yields C, A, B, C, A: index 0 copies the last item, and after
                // that insert index 1 is the first real item, which is appended as the tail copy.
                banners.add(0, banners.get(banners.size() - 1));
                banners.add(banners.get(1));
            }
            // A view is built for every padded entry, so bannerViews and banners stay the same
            // size for the pager adapter.
            for (int i = 0; i < banners.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.ac_main_item_iv, null);
                bannerViews.add(view);
            }
            // 添加多个指示器.
            updateBannerTabs();
            // 启动自动轮播
            startBannerScroll();
        }
        // An online start begins with an empty adapter; showBanner fills it later and calls
        // notifyDataSetChanged.
        bannerAdapter = new BannerPagerAdapter();
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(pageListener);
    }

    private void updateBannerTabs() {
        if (bannerViewPager == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 10;
        // One indicator per real banner, with the first highlighted; when bannerCount is zero the
        // existing indicators are left as they are.
        if (bannerCount > 0) {
            int size = bannerCount;
            guideGroup.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(guideGroup.getContext());
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(i == 0 ? R.drawable.shape_banner_tab1 : R.drawable.shape_banner_tab2);
                guideGroup.addView(imageView);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts auto-scroll whenever the screen becomes visible; onStop clears the handler so
        // scrolling stops in the background.
        startBannerScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending task and message on bannerHandler, which includes the auto-scroll
        // chain and any queued sign-dialog dismiss.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * bind the bottom recyclerView.
     */
    private void setupRecyclerView() {
        // The adapter wraps wawaDolls directly, so dolls restored from cache before this call show
        // at once.
        adapter = new MainAdapter(this, R.layout.fr_mainwawa_item, wawaDolls);
        adapter.addHeaderView(bannerHeaderView);

        // setup the header refresh.
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189)); // 通过代码方式设置圆圈颜色
        mRecyclerView.setLayoutManager(new MainGridLayoutManager(MainActivity.this, 2));
        // setup the footer load more.
        adapter.setOnLoadMoreListener(this);
        // set the adapter.
        mRecyclerView.setAdapter(adapter);
        // set the refresh listener.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner stays until showWaWaData turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        // set the setOnItemClickListener.
        adapter.setOnItemClickListener(this);
        // bind empty view.
        emptyView = getLayoutInflater().inflate(R.layout.ac_main_empty_view, (ViewGroup) mRecyclerView.getParent(), false);

        // set preLoadNumber.
        adapter.setPreLoadNumber(10);
    }


    /**
     * load wawa list data.
     */
    private void loadWawaList() {
        try {
            // init page.
            page = 1;
            // Load-more is turned off before the guard so it cannot append a page while a refresh
            // replaces the list; showWaWaData turns it back on.
            adapter.setEnableLoadMore(false);
            //加个标志，如果正在刷新中，那么不再次请求刷新
            if (isRefreshing) return;
            isRefreshing = true;
            // get the banner info.
            mPresenter.loadBanner();
            // get wawa data.
            mPresenter.loadWaWaData(App.myAccount.data.sid, page, pageSize, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * request the daily sign-in info unless it was already requested today.
     */
    private void requestActivityDialog() {
        // load remote.
        long currentTime = System.currentTimeMillis();
        // The key combines user id and the formatted date, so once showLoginSignInfo stores it the
        // request runs at most once per user per day.
        String today = TransitionTime.formartTime(App.mContext, currentTime);
        if (!(boolean) SPUtils.get(App.mContext, "activity_dialog" + App.myAccount.data.user_id + today, false)) {
            // Without an IMEI, a random number from 0 to 99999 is sent in its place.
            mPresenter.loadLoginSign(App.myAccount.data.sid, TextUtils.isEmpty(SystemUtil.getIMEI(this)) ?
                    "" + new Random().nextInt(100000) : SystemUtil.getIMEI(this));
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty room id means leaving needs confirmation: button 0 only closes the dialog,
        // button 1 also finishes the activity.
        if (!TextUtils.isEmpty(MyConstants.MY_ENTER_ROOMID)) {
            DialogUtils.showTwoBtnSimpleDialog(this, getString(R.string.dm_logout_wwj), getString(R.string.cancel), getString(R.string.logout), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int textPos) {
                    switch (textPos) {
                        case 0:
                            dialog.dismissDialog();
                            break;
                        case 1:
                            dialog.dismissDialog();
                            finish();
                            break;
                    }
                }
            });
        } else {
            finish();
        }
    }

    private void loadAccount() {
        // The progress indicator is dismissed in both Retrofit callbacks.
        showLoadingProgress();
        // Unlike the per-user key read elsewhere in this class, this reads the plain
        // "message_red_dot" key and passes its value to login.
        String red = (String) SPUtils.get(this, "message_red_dot", "");
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        try {
            Retrofit retrofit = App.retrofit;
            LoginService loginService = retrofit.create(LoginService.class);
            // In plugin mode the nick, avatar and app name come from the intent and the stored
            // token is sent empty; otherwise the saved account's values are used, with the stored
            // access token and openid as the last two arguments.
            loginService.login("", SystemUtil.getIMEI(this), SystemUtil.getSystemModel(), red, AppConfig.isPlugin ? "" : App.myAccount.data.token, "Android", App.downLoadUrl, "", "",
                    AppConfig.isPlugin ? nick : App.myAccount.data.nick, "", AppConfig.isPlugin ? avatar : App.myAccount.data.avatar,
                    userName,
                    AppConfig.isPlugin ? "duimian" : getString(R.string.my_app_name), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(this), "", "", "", "",
                    (String) SPUtils.get(MainActivity.this, "access_token", ""), (String) SPUtils.get(this, "openid", ""))
                    .enqueue(new retrofit2.Callback<Account>() {
                        @Override
                        public void onResponse(Call<Account> call, Response<Account> response) {
                            dismissLoadingProgress();
                            LogUtils.logInfo(response.toString());
                            // A missing body is posted to EventBus as 302 instead of being shown
                            // as an error.
                            if (response == null || response.body() == null) {
                                EventBus.getDefault().post(302);
                                return;
                            }
                            // Success replaces the global account before loadWawaList and
                            // requestActivityDialog run, since both read its sid and user id.
                            if (response.body().getCode() == 200) {
                                App.myAccount = response.body();
                                loadWawaList();

                                requestActivityDialog();
                                // Saved as JSON so the account survives restarts; plugin mode
                                // removes this entry in initData.
                                ACache.get(MainActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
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

                                if ((boolean) SPUtils.get(MainActivity.this, "message_red_dot" + App.myAccount.data.user_id, false)) {
                                    if (AppConfig.isPlugin) {
                                        tvDot.setVisibility(View.GONE);
                                        tvDmDot.setVisibility(View.VISIBLE);
                                    } else {
                                        tvDot.setVisibility(View.VISIBLE);
                                        tvDmDot.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Codes 302 and 304 are not toasted, matching the other result
                                // handlers in this class.
                                if (response.body().getCode() != 302 && response.body().getCode() != 304) {
                                    ToastUtils2.showToast(MainActivity.this, response.message());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Account> call, Throwable t) {
                            dismissLoadingProgress();
                            // A network failure only shows a toast; nothing is retried.
                            ToastUtils2.showToast(MainActivity.this, "登录失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the IM connect threads and with the delayed tasks posted to both handlers.
        IMClient.disconnect();
        bannerHandler.removeCallbacksAndMessages(null);
        peopleInfoHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoginSignInfo(LoginSignBaseInfo t, int code) {
        // remember that the sign-in info was requested today.
        long currentTime = System.currentTimeMillis();
        String today = TransitionTime.formartTime(App.mContext, currentTime);
        // Stored before the result is checked, so even a failed or empty response suppresses the
        // request for the rest of the day.
        SPUtils.put(App.mContext, "activity_dialog" + App.myAccount.data.user_id + today, true);

        if (t == null) {
            return;
        }

        if (t.code == 200) {
            LoginSignInfo baseInfo = t.getData();
            if (baseInfo == null) {
                return;
            }
            int continue_sign_days = baseInfo.getDays();
            // The listener reacts only to button 1, the sign button.
            signDialog = DialogUtils.showLoginAwardDialog(MainActivity.this, baseInfo.getSignDesc(), baseInfo.getLebei(), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int textPos) {
                    switch (textPos) {
                        case 1:
                            TextView tv_sign = (TextView) dialog.getView(R.id.tv_sign);
                            // Disabled at once to block repeat taps; showSignReward enables it
                            // again when the reward fails.
                            tv_sign.setEnabled(false);
                            // The tag stays false until showSignReward marks success, so the first
                            // tap claims the reward and a tap after success closes the dialog.
                            boolean is_press = (boolean) tv_sign.getTag();
                            if (!is_press) {
                                mPresenter.loadSignReward(App.myAccount.data.sid, SystemUtil.getIMEI(MainActivity.this));
                            } else {
                                dialog.dismissDialog();
                            }
                            break;
                    }
                }
            });
            signDialog.toggleDialog();
        } else {
            // 24001 is suppressed along with 302 and 304; any other error code shows the server
            // message.
            if (t.code != 24001 && t.code != 302 && t.code != 304) {
                ToastUtils2.showToast(this, t.msg);
            }
        }
    }

    @Override
    public void showSignReward(LoginSignBaseInfo t, int code) {
        // With no result the dialog still closes after two seconds.
        if (t == null) {
            bannerHandler.postDelayed(dismissDialogTask, 2000);
            return;
        }

        if (t.code == 200) {
            LoginSignInfo baseInfo = t.getData();
            if (baseInfo == null) {
                return;
            }
            String msg = "签到成功，领取乐币X" + baseInfo.getLebei();
            // The success view updates only if the dialog is still open; the toast below shows
            // either way.
            if (signDialog != null && signDialog.isShowing()) {
                TextView tv_sign = (TextView) signDialog.getView(R.id.tv_sign);
                TextView tv_count = (TextView) signDialog.getView(R.id.tv_count);
                TextView tv_tip = (TextView) signDialog.getView(R.id.tv_tip);
                tv_count.setVisibility(View.GONE);
                tv_tip.setText(msg);
                ImageView ivAnimGuang = (ImageView) signDialog.getView(R.id.iv_anim_guang);
                ImageView ivCatch = (ImageView) signDialog.getView(R.id.iv_catch);
                ivCatch.setImageResource(R.drawable.catch_success);
                ((AnimationDrawable) ivCatch.getDrawable()).start();
                ivAnimGuang.setImageResource(R.drawable.pb_shanguang);
                ((AnimationDrawable) ivAnimGuang.getDrawable()).start();
                ImageView ivQiandaoTitle = (ImageView) signDialog.getView(R.id.iv_qiandao_title);
                ivQiandaoTitle.setImageResource(R.drawable.ww_qiandao_biaoti_chenggong);
                // Marks the reward as claimed so the next tap dismisses, then copies the server's
                // total into the global account balance.
                tv_sign.setTag(true);
                App.myAccount.data.amount = baseInfo.getTotalLebei();
            }
            ToastUtils.showShortToast(this, msg);
        } else {
            if (t.code != 302 && t.code != 304) {
                ToastUtils2.showToast(this, t.msg);
            }
            // Re-enabled so the user can tap again to retry.
            signDialog.getView(R.id.tv_sign).setEnabled(true);
        }
        // Both outcomes close the dialog two seconds later through bannerHandler, so onStop also
        // cancels a pending close.
        bannerHandler.postDelayed(dismissDialogTask, 2000);
    }

    @Override
    public void showHomeInfo(BaseEntity<HomeTvInfo> t) {


    }

    @Override
    public void showBanner(BaseEntity<BannerBaseInfo> t, int code) {
        // A failed or empty response keeps the current banners, whether fresh or cached.
        if (t == null || t.code != 200) {
            return;
        }

        ArrayList<BannerInfo> banners_new = t.data.getList();
        if (banners_new == null || banners_new.isEmpty()) {
            return;
        }
        // reset the banners
        banners.clear();
        banners.addAll(banners_new);
        bannerViews.clear();
        bannerCount = banners.size();

        // The running auto-scroll chain is stopped before the lists change; startBannerScroll
        // restarts it only when the padded list has two or more entries.
        bannerHandler.removeCallbacks(autoScrollTask);
        if (banners.size() >= 2) {
            banners.add(0, banners.get(banners.size() - 1));
            banners.add(banners.get(1));
        }
        for (int i = 0; i < banners.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.ac_main_item_iv, null);
            bannerViews.add(view);
        }
        // 添加多个指示器.
        updateBannerTabs();
        // 启动自动轮播
        startBannerScroll();
        // Views and indicators are rebuilt before notifying, so instantiateItem finds a view for
        // every new position.
        bannerAdapter.notifyDataSetChanged();
        // Stores the unpadded list, because setupBanner adds the padding when it reads this cache
        // offline.
        ACache.get(this).put("main_banner", JSON.toJSONString(banners_new));
    }

    @Override
    public void showWaWaData(BaseEntity<MainBaseDolls> t, int code) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a refresh turns load-more back on after loadWawaList disabled it.
        if (isRefreshing) {
            adapter.setEnableLoadMore(true);
        }
        if (code != 200) {
            // A non-200 call code ends paging and clears the flag so the next refresh is not
            // blocked.
            adapter.loadMoreEnd(true);
            isRefreshing = false;
            return;
        }

        if (t != null) {
            if (t.code != 200) {
                adapter.loadMoreFail();
                // A failed load-more page is requested again on retry.
                if (!isRefreshing) {
                    page--;
                }
                if (t.code != 302) {
                    int errorCode = t.code;
                }
            } else {
                List<MainDolls> newDatas = t.data.getDolls();
                int size = newDatas == null ? 0 : newDatas.size();
                // An empty first page shows the empty view and leaves the list and cache
                // untouched.
                if (page == 1 && size == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    // A refresh replaces both the cache list and the adapter data; wawaDolls is
                    // rebound to the adapter's list so item clicks index what is shown.
                    if (isRefreshing) {
                        cachedDolls.clear();
                        if (newDatas.size() > 0) {
                            cachedDolls.addAll(newDatas);
                        }
                        adapter.setNewData(newDatas);
                        wawaDolls = adapter.getData();
                    } else {
                        // A load-more page is appended; an empty later page changes nothing but
                        // the cache is still rewritten below.
                        if (size > 0) {
                            cachedDolls.addAll(newDatas);
                            adapter.addData(newDatas);
                            wawaDolls = adapter.getData();
                        }
                    }
                    ACache.get(MainActivity.this).put("main_wwj", JSON.toJSONString(cachedDolls));
                }
                // A page shorter than pageSize means no more data, e.g. 7 of 10 ends paging while
                // a full 10 keeps load-more on; isRefreshing is passed as loadMoreEnd's flag.
                if (size < pageSize) {
                    adapter.loadMoreEnd(isRefreshing);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
        // Cleared on every path that reaches here, including a null entity.
        isRefreshing = false;
    }

    @Override
    public void showWaWaType(BaseEntity<DollTypeInfo> t, int code) {
    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }

    private void loadNextPage() {
        // load page.
        page++;
        // get the wawa list data.
        mPresenter.loadWaWaData(App.myAccount.data.sid, page, pageSize, "");
    }

    @Override
    public void onRefresh() {
        loadWawaList();
    }

    /**
     * if network unavailable, to use cache.
     *
     * @return whether the network is available.
     */
    private boolean loadCacheIfOffline() {
        // Caches are read only when offline; an online start leaves both lists empty until the
        // server responds.
        boolean online = APPUtils.isNetworkAvailable(this);
        if (!online) {
            // Cached banners are stored unpadded; setupBanner adds the loop copies afterwards.
            List<BannerInfo> bannerCached = JSON.parseArray(ACache.get(this).getAsString("main_banner"), BannerInfo.class);
            if (bannerCached != null && !bannerCached.isEmpty()) {
                banners.clear();
                banners.addAll(bannerCached);
                bannerCount = banners.size();
            }
            List<MainDolls> cached = JSON.parseArray(ACache.get(this).getAsString("main_wwj"), MainDolls.class);
            if (cached != null && !cached.isEmpty()) {
                wawaDolls.clear();
                wawaDolls.addAll(cached);
            }
        }
        return online;
    }

    @OnClick({R.id.iv_back, R.id.iv_wawa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_wawa:
                startActivity(new Intent(this, MyInfoActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Indexes wawaDolls, which after the first successful load is the adapter's own list.
        WaWaListTVActivity.start(this, wawaDolls.get(position).getDollId());
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts the padded list, so the loop copies are real pages.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Reuses the prebuilt view at this position instead of inflating, so bannerViews must
            // have an entry for every banner index.
            View view = bannerViews.get(position);
            ImageUtil.loadOverShapeImg((ImageView) view.findViewById(R.id.iv), banners.get(position).getFileid());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = banners.get(position).getUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (url.startsWith("app://")) {
                        // 处理app://myWallet
                        if (url.contains("myWallet")) {
                            Intent intent = new Intent(MainActivity.this, BuyCoinNewActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("url",
                                banners.get(position).getUrl()));
                    }

                }
            });
            parent.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added.
            parent.removeView(bannerViews.get(position));
        }
    }


    /**
     * Message 0 moves the pager to arg1 with animation; this handler also runs the sign-dialog
     * dismiss task.
     */
    private Handler bannerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                bannerViewPager.setCurrentItem(msg.arg1);
            }
        }
    };
    /**
     * Used only to hide the winner panel after a delay.
     */
    private Handler peopleInfoHandler = new Handler();

    private Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            if (signDialog != null) {
                signDialog.dismissDialog();
            }
        }
    };
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            Message msg = Message.obtain();
            msg.what = 0;
            // Asks for the page after the current one; when that lands on a loop copy,
            // onPageSelected jumps to the matching real page.
            msg.arg1 = bannerViewPager.getCurrentItem() + 1;
            bannerHandler.sendMessage(msg);
            // Reposts itself every three seconds until it is removed by startBannerScroll,
            // showBanner, onStop or onDestroy.
            bannerHandler.postDelayed(this, 3000);
        }
    };

    /**
     * 开始轮播图切换
     */
    private void startBannerScroll() {
        // Fewer than two banners means no loop copies, so there is nothing to scroll.
        if (banners != null && banners.size() >= 2) {
            // Removed first so repeated calls, such as onStart followed by showBanner, never run
            // two chains.
            bannerHandler.removeCallbacks(autoScrollTask);
            bannerHandler.post(autoScrollTask);
        }
    }

    private class BannerPageListener implements ViewPager.OnPageChangeListener {
        LinearLayout guideGroup;

        public BannerPageListener(LinearLayout guideGroup) {
            this.guideGroup = guideGroup;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (banners == null || banners.size() < 2) return;
            // Loop jump without animation: with padded C, A, B, C, A, landing on index 0 (copy of
            // C) jumps to index 3, the real C, and landing on index 4 (copy of A) jumps to index
            // 1.
            if (position == 0) {
                int bannerCount = banners.size() - 2;
                bannerViewPager.setCurrentItem(bannerCount, false);
            } else if (position == banners.size() - 1) {
                bannerViewPager.setCurrentItem(1, false);
            } else {
                // 改变选中位置。
                for (int i = 0; i < bannerCount; i++) {
                    if (i == (position - 1)) {
                        guideGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_banner_tab1);
                    } else {
                        guideGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_banner_tab2);
                    }
                }
            }
        }
    }

    @Override
    public void onEventMainThread(GameResultIq iq) {
        if (iq == null) {
            return;
        }

        // Only a successful catch shows the winner's avatar and nick, and the panel hides itself
        // three seconds later.
        if (iq.hit != null && iq.hit.ret) {
            rlPeopleInfo.setVisibility(View.VISIBLE);
            ImageUtil.loadImg(cvAvatar, iq.hit.avatar);
            tvPeopleName.setText(iq.hit.nick);

            peopleInfoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlPeopleInfo.setVisibility(View.GONE);
                    peopleInfoHandler.removeCallbacks(this);
                }
            }, 3000);
        }
    }

    public void onEventMainThread(ChanelIq chanelIq) {
        // Each channel event overwrites the static channel id.
        channelId = chanelIq.channelId;
    }

    public void onEventMainThread(Integer isOnlyNoVip) {
        // 1000 reloads the list, with the flag cleared first so the refresh guard in loadWawaList
        // cannot skip it; posting to the handler runs it after the current event returns.
        if (isOnlyNoVip == 1000) {
            bannerHandler.post(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    loadWawaList();
                }
            });
        } else if (isOnlyNoVip == 1001) {
            // 1001 shows the dot for the current mode and stores the per-user flag that initData
            // and loadAccount read on the next start; 1002 only hides the dot.
            if (AppConfig.isPlugin) {
                tvDmDot.setVisibility(View.VISIBLE);
            } else {
                tvDot.setVisibility(View.VISIBLE);
            }
            SPUtils.put(MainActivity.this, "message_red_dot" + App.myAccount.data.user_id, true);
        } else if (isOnlyNoVip == 1002) {
            if (AppConfig.isPlugin) {
                tvDmDot.setVisibility(View.GONE);
            } else {
                tvDot.setVisibility(View.GONE);
            }
        }
    }

    private void loadSensitiveWords() {
        // Runs on every start, whether or not login happens; the data of a 200 response is cached
        // as JSON under "save_sensitive_world" in the application-wide cache, and any other result
        // is ignored.
        App.retrofit.create(MainContract.MainService.class).getSensitiveWord(App.curVersion).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object result, int code) {
                handleResult((SensitiveWorldBean) result, code);
            }

            public void handleResult(SensitiveWorldBean t, int code) {
                if (t == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    ACache.get(App.mContext).put("save_sensitive_world", JsonUtil.toJson(t.getData()));

                }
            }
        }));
    }
}
