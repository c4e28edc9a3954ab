/*
 * Drives the home screen: it restores or logs in the shared account, then loads banners, doll
 * categories, activities and floating ads through the presenter and network services, and shows
 * the sign-in reward, update and activity dialogs. initData reads the launch arguments and either
 * calls loginWithToken, whose success handler repeats the post-login steps, or runs those steps at
 * once when a session id is already held. Banner results feed a looping ViewPager whose list
 * carries a copy of the last banner in front and of the first at the back, and handler messages
 * step it every three seconds. Category results replace dollTypes, which backs both the category
 * pager adapter and the indicator titles. The static isRefresh flag lets only one load cycle run
 * at a time, while EventBus integer, MsgEvent, ChanelIq and NotificationIq events drive refreshes,
 * red dots and dialogs.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lljjcoder.bean.City;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.bean.LoginSignInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.NotificationIq;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.HomeDialogManager;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.inviteqrcode.InviteQrCodeContract;
import com.talrera.module.inviteqrcode.QRCodeBaseInfo;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.repository.GameRestore;
import com.talrera.service.LogService;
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
import com.talrera.view.FocusableTitleView;
import com.talrera.view.FrameAnimiImage;
import com.talrera.view.ZoomOutPageTransformer;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends BaseFragment<MainContract.MainService, MainPresenterImpl> implements SwipeRefreshLayout.OnRefreshListener, MainContract.MainView{

    /**
     * Views below are bound by ButterKnife from activity_main. ivWawa and ivRight both open the
     * notice screen, and initData chooses which one of each pair is visible from plugin mode.
     */
    @BindView(R.id.iv_wawa)
    ImageView ivWawa;
    /**
     * Unread-message badge used outside plugin mode; tvDmDot plays the same role in plugin mode.
     * Its text is set to the stored unread count only when that count is above zero.
     */
    @BindView(R.id.tv_dot)
    TextView tvDot;
    @BindView(R.id.banner_viewPager)
    ViewPager viewPager;
    @BindView(R.id.vp)
    ViewPager mDollPager;
    @BindView(R.id.ll_guide_group)
    LinearLayout llGuideGroup;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_dm_dot)
    TextView tvDmDot;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.category_indy)
    MagicIndicator categoryIndy;
    @BindView(R.id.dav)
    DisplayAdsView dav;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_rightwawa)
    ImageView ivRightwawa;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Launch arguments used only in plugin mode, where loginWithToken sends them in place of the
     * stored account's nick and avatar.
     */
    private String nick, avatar;
    /**
     * A non-empty value switches the screen into plugin mode in initData, and it is passed on in
     * every login request.
     */
    private String username;
    private WawaTypePagerAdapter wawaTypeAdapter;


    /**
     * Child fragment placed in home_act_frame. refreshData asks it to load activities, so
     * setupBanner, which creates it, must run before the first refresh.
     */
    private HomeActFragment homeActFragment;

    /**
     * Banner data as the pager shows it. With two or more entries it holds bannerCount real
     * banners plus one wrap copy at each end; with fewer it holds only the real ones.
     */
    private List<BannerInfo> banners;
    /**
     * One inflated view per entry of banners, index for index. BannerPagerAdapter reuses these
     * views instead of inflating a new one per page.
     */
    private List<View> bannerViews;
    /**
     * Number of real banners, without the wrap copies; it sets the number of guide dots and the
     * range BannerPageListener walks.
     */
    private int bannerCount;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Lazily filled cache of category fragments, one slot per entry of dollTypes. It is replaced
     * by a new array only when the category count changes.
     */
    private MainWawaFragment[] wawaFragments;
    /**
     * Set by a pull-to-refresh so that the next category result forces the current category list
     * to reload; cleared after every category result.
     */
    private boolean refreshPending;
    /**
     * Queue of home dialogs. The sign and activity dialogs call runNext when dismissed, so the
     * next queued dialog can show.
     */
    private HomeDialogManager dialogManager;

    /**
     * Sets signRequested and gives the fields empty lists before any lifecycle call, so
     * loadCachedData and setupBanner can add to them. startIndex is final, so it can only be
     * assigned here or at its declaration.
     */
    public MainFragment() {
        startIndex = 0;
        dollTypes = new ArrayList<>();
        banners = new ArrayList<>();
        bannerViews = new ArrayList<>();
        signRequested = true;
        homeActs = new ArrayList<>();
    }


    /**
     * Saves the shared account in the bundle so onViewStateRestored can put it back after the
     * process is recreated. A failure to serialize is printed and ignored.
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

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 重启后，重新获取account类
        if (savedInstanceState != null) {
            try{
                // A failed read or cast leaves App.myAccount as it was; initData then creates an
                // empty account if it is still null.
                App.myAccount = (Account) savedInstanceState.getSerializable("Account");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the start-up order: cached data first, then a non-null account and data, plugin setup,
     * view setup, and last either a token login or the post-login steps. getArguments() is read
     * without a null check, so the fragment must be created with a bundle.
     */
    @Override
    protected void initData() {
        firstLoad = getArguments().getBoolean("from_welcome_activity", false);
        username = getArguments().getString("Username");
        nick = getArguments().getString("nick");
        avatar = getArguments().getString("avatar");

        // The returned connectivity flag is stored, and setupBanner builds from the cache only
        // when it is false.
        networkAvailable = loadCachedData(); //加载除娃娃机外的缓存数据
        // Makes sure the account and its data exist, so the later reads of data.sid and
        // data.user_id do not hit null.
        if (App.myAccount == null) {
            App.myAccount = new Account();
        }
        if (App.myAccount.data == null) {
            App.myAccount.setData(new Data());
        }
        // Plugin launch: the saved account JSON is removed and the session id blanked, which sends
        // the check further down into loginWithToken.
        if (!TextUtils.isEmpty(username)){//以插件方式启动
           ACache.get(App.mContext).remove("save_my_account_data");
            App.myAccount.data.sid = "";
            AppConfig.isPlugin = true;
            tvName.setText("对面娃娃机");
            ivWawa.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            ivRightwawa.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);

        }

        try {
            if(App.myAccount == null){
                LogService.writeLog(getActivity(),"mainfragment initdata app.myaccount is null");
                getActivity().finish();
                LoginActivity.start(getActivity());
                return;
            }
        } catch (Exception e1) {
        }

        AppConfig.initDataBase(App.myAccount.data.user_id);

        // Both setup calls need the bound views, and setupBanner also creates homeActFragment,
        // which refreshData uses; so they come before any refresh or login.
        setupBanner();
        setupMainPager();

        // A launch from the welcome screen, or a missing session id, goes through loginWithToken,
        // whose success handler repeats the steps in the else branch; otherwise those steps run
        // now with the session already held.
        if (firstLoad || TextUtils.isEmpty(App.myAccount.data.sid)) { // 为空就去登录
            loginWithToken();
        } else {
            handleAddress(); // 处理city
            // 刷新
            isRefresh = false;
            refreshData(); // 首次刷新数据
            requestSwitches();

            // The subscriber is registered once. If no sticky MsgEvent with what 1008 is pending,
            // one holding a new Version is posted first, so registerSticky delivers a 1008 event
            // to the subscriber right away.
            if (!EventBus.getDefault().isRegistered(stickyEventSubscriber)) {
                MsgEvent msgEvent = EventBus.getDefault().getStickyEvent(MsgEvent.class);
                if (msgEvent == null || msgEvent.what != 1008) {
                    EventBus.getDefault().postSticky(MsgEvent.obtain(1008, new Version()));
                }
                EventBus.getDefault().registerSticky(stickyEventSubscriber);
            }

            // IMClient.connectSSL declares InterruptedException and runs on a new thread, off the
            // main thread; any error is printed and the screen carries on.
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

            handlerTask();

            // The red-dot flag and count are stored per user id. The flag picks the badge by mode,
            // and the count is written only when above zero, so a count of 0 leaves the badge's
            // layout text.
            Object object = SPUtils.get(App.mContext, "message_red_dot" + App.myAccount.data.user_id, false);
            boolean red = (boolean) object;
            if (red) {
                if (AppConfig.isPlugin) { //插件
                    tvDot.setVisibility(View.GONE);
                    tvDmDot.setVisibility(View.VISIBLE);
                } else {
                    tvDot.setVisibility(View.VISIBLE);
                    tvDmDot.setVisibility(View.GONE);

                    int dotCount = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                    if (dotCount > 0) {
                        tvDot.setText(String.valueOf(dotCount));
                    }
                }
            }

            // For a freshman account whose home_switch is "1", the category page moves to
            // data.index. The post defers that until the pager has handled its adapter; a null
            // property or home_switch throws here and is printed.
            try {
                if (App.myAccount.data.property.equals("freshman")
                        && App.myAccount.data.home_switch.equals("1")) {
                    mDollPager.post(() -> selectDollPage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * data.index must be a decimal string. ViewPager clamps an index past the last page to the
     * last page.
     */
    private void selectDollPage() {
        mDollPager.setCurrentItem(Integer.parseInt(App.myAccount.data.index));
    }

    /**
     * Registers this fragment for its onEventMainThread handlers and queues a GameRestore model as
     * the first dialog; onDestroy unregisters and destroys the queue.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        dialogManager = new HomeDialogManager(getActivity());
        //游戏中自动重连
        HomeDialogManager.DialogModel model = new HomeDialogManager.DialogModel(new GameRestore(), true, true, 0);
        dialogManager.push(model);
    }

    /**
     * Sizes and configures the banner pager, builds it from cached data when offline, attaches the
     * adapter and page listener, and finds or adds the activity overlay fragment.
     */
    private void setupBanner() {
        // The height is set after layout, when the width is known: at 8/21 of the width, a 1050 px
        // pager gets 400 px. The null check covers the post running after the views are unbound.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (viewPager == null) return;

                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = viewPager.getWidth() * 8 / 21;
                viewPager.setLayoutParams(layoutParams);
            }
        });
        // A margin of -2 makes neighbouring pages overlap by two pixels, and two offscreen pages
        // on each side keep neighbours laid out for the zoom transformer.
        viewPager.setPageMargin(-2);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        BannerPageListener bannerPageListener = new BannerPageListener(llGuideGroup);
        //无网时使用本地缓存
        if (!networkAvailable) {
            bannerCount = banners.size();

            if (banners.size() >= 2) {
                banners.add(0, banners.get(banners.size() - 1));
                banners.add(banners.get(1));
            }
            // One view per entry, wrap copies included, so bannerViews and banners keep matching
            // indexes for the adapter.
            for (int i = 0; i < banners.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.ac_main_item_iv, null);
                bannerViews.add(view);
            }
            setupGuideDots(); // 初始化轮播下标
            startAutoScroll();
        }

        bannerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(bannerPageListener);

        // 取活动的浮层窗
        homeActFragment = (HomeActFragment) getChildFragmentManager().findFragmentById(R.id.home_act_frame);
        if (homeActFragment == null) {
            homeActFragment = HomeActFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.home_act_frame, homeActFragment).commit();
        }
    }

    /**
     * Rebuilds one dot per real banner, the first drawn as selected. With bannerCount 0 the old
     * dots are left in place.
     */
    private void setupGuideDots() {
        if (viewPager == null) return;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, not dp.
        lp.rightMargin = 10;
        int count = bannerCount;
        if (count > 0) {
            llGuideGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(llGuideGroup.getContext());
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(i == 0 ? R.drawable.shape_banner_tab1 : R.drawable.shape_banner_tab2);
                llGuideGroup.addView(iv);
            }
        }
    }

    /**
     * Hiding drops every pending handler message and runnable, which stops auto-scroll and also
     * removes any queued dismissAwardRunnable or homeActRunnable; showing again restarts only the
     * auto-scroll.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            startAutoScroll();
        }
    }

    /**
     * Prepares pull-to-refresh, ties it to the app bar, and attaches the category pager and its
     * indicator. The spinner starts showing here and is stopped by showWaWaType, a failed login,
     * or a login response with no body.
     */
    private void setupMainPager() {
        // top SwipeRefreshLayout
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshing(true);

        // Pull-to-refresh is enabled only while the app bar is fully expanded at offset 0; any
        // collapse gives a negative offset and disables it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // The child fragment manager ties the category fragments to this fragment's lifecycle and
        // restores them with it.
        wawaTypeAdapter = new WawaTypePagerAdapter(getChildFragmentManager());
        mDollPager.setAdapter(wawaTypeAdapter);

        setupCategoryIndicator();
    }

    /**
     * Builds a scrollable title bar, not stretched to fit, whose count follows the category
     * adapter and whose titles come from dollTypes; ViewPagerHelper.bind keeps its selection in
     * step with mDollPager swipes.
     */
    private void setupCategoryIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return wawaTypeAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DollTypeItemInfo info = dollTypes.get(index);
                String imgUrl = info.getTypeIcon();
                FocusableTitleView titleView = new FocusableTitleView(context);
                TextView title = titleView.getTextView();
                title.setText(wawaTypeAdapter.getPageTitle(index));

                // The first title's left padding and the last title's right padding use s11, every
                // other side s12; with a single category both of its sides use s11.
                int px = context.getResources().getDimensionPixelSize(R.dimen.s12);
                int l = index == 0 ? context.getResources().getDimensionPixelSize(R.dimen.s11) : px;
                int r = index == dollTypes.size() - 1 ? context.getResources().getDimensionPixelSize(R.dimen.s11) : px;
                titleView.setPadding(l, 0, r, 0);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s17));
                titleView.setSelectedColor(0xFFFF9F00);
                titleView.setNormalColor(0xFF909090);
                titleView.setManScale(0.8235294F/*14/17*/);
                // The selected size is the s17 text size and the normal size is 0.8235294 of it: a
                // 17 px selected title shrinks to about 14 px when not selected.
                titleView.setSelectedSize(title.getTextSize());
                titleView.setNormalSize(title.getTextSize() * 0.8235294F);
                // Clicking a title pages mDollPager directly; the indicator then follows through
                // the helper binding.
                title.setOnClickListener(view -> onTitleClick(index, view));
                return titleView;
            }

            private void onTitleClick(int index, View view) {
                mDollPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                lineIndicator.setColors(getResources().getColor(R.color.textAccent));
                lineIndicator.setLineHeight(UIUtil.dip2px(context, 2.3));
                lineIndicator.setYOffset(0);
                return lineIndicator;
            }
        });
        categoryIndy.setNavigator(commonNavigator);
        ViewPagerHelper.bind(categoryIndy, mDollPager);
    }


    /**
     * Category list shared by the pager adapter, the indicator and the offline cache. It is
     * cleared and refilled in place, so every holder keeps seeing the same list object.
     */
    private List<DollTypeItemInfo> dollTypes = new ArrayList<>();
    private boolean signRequested;
    private final int startIndex;

    /**
     * Replaces the categories and refreshes pager and indicator, returning early once the fragment
     * is detached. When the count is unchanged the fragment array is kept, so existing fragments
     * stay in their slots.
     */
    private void updateWawaTypes(List<DollTypeItemInfo> list) {
        if (getContext() == null) return;
        dollTypes.clear();
        dollTypes.addAll(list);
        if (wawaFragments == null || wawaFragments.length != dollTypes.size()) {
            wawaFragments = new MainWawaFragment[dollTypes.size()];
        }
        wawaTypeAdapter.notifyDataSetChanged();
        categoryIndy.getNavigator().c();
    }

    /**
     * isRefresh is static and stays set until the type load ends. Later calls return at once until
     * it is cleared by a finished type load, by event 1000, by onDestroy, or before the first
     * refresh in initData.
     */
    private void refreshData() {
        try {
            if (isRefresh)
                return;
            isRefresh = true;
            // Results come back through showBanner and showWaWaType; only showWaWaType clears
            // isRefresh, so the category result ends the cycle.
            mPresenter.loadBanner();
            mPresenter.loadDollTypes();

            homeActFragment.loadActivities();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求登录后 签到奖励的信息
     */
    private void requestLoginSign() {
        // The daily key joins the user id and the formatted date, so for user 42 it is
        // activity_dialog42 followed by the date. Requests repeat on each call until
        // showSignReward writes that key for the user and day.
        long now = System.currentTimeMillis();//毫秒
        String nowDate = TransitionTime.formartTime(App.mContext, now);
        boolean showed = (boolean) SPUtils.get(App.mContext, "activity_dialog" + App.myAccount.data.user_id + nowDate, false);
        if (!showed) {
            LogService.writeLog(MainFragment.this.getContext(), "请求登录奖励getLoginSignInfo");
            mPresenter.loadLoginSign(App.myAccount.data.sid, SystemUtil.getIMEI(App.mContext));
        }
    }

    /**
     * login from home
     */
    boolean isLoggingIn;

    /**
     * Logs in with the saved token, or with the launch arguments in plugin mode, and on success
     * runs the same post-login steps initData runs for an existing session.
     */
    private void loginWithToken() {
        // Outside plugin mode, an empty token falls back to the account saved as JSON at the last
        // successful login. That lookup may give null.
        if (!AppConfig.isPlugin && TextUtils.isEmpty(App.myAccount.data.token)) {
            App.myAccount = JSON.parseObject(ACache.get(getActivity()).getAsString("save_my_account_data"), Account.class);
        }
        // Outside plugin mode, with no account or token, this opens the login screen and finishes
        // this activity.
        if(!AppConfig.isPlugin && (App.myAccount == null || TextUtils.isEmpty(App.myAccount.data.token))){
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        // Stops a second login from starting while one is in flight. The flag is cleared in
        // onResponse and onFailure.
        if (isLoggingIn) {
            return;
        }

            try {
                // Any earlier IM connection is closed before logging in; the success handler opens
                // a new one.
                IMClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        final String pushChannelId = (String) SPUtils.get(App.mContext, "message_red_dot", "");
        TelephonyManager telephonyManager = ((TelephonyManager) App.mContext.getSystemService(Context.TELEPHONY_SERVICE));
        String imei = telephonyManager.getDeviceId();
        // Set only after the early returns above, so a redirect to the login screen never leaves
        // it set.
        isLoggingIn = true;

        try {
            // In plugin mode the token is sent empty and the nick, avatar and app name come from
            // the launch arguments; otherwise they come from the stored account. The last two
            // values are the saved access_token and openid.
            App.retrofit.create(LoginService.class).login("", SystemUtil.getIMEI(App.mContext),
                    SystemUtil.getSystemModel(), pushChannelId,
                    AppConfig.isPlugin?"":App.myAccount.data.token, "Android", App.downLoadUrl, "", "",
                    AppConfig.isPlugin? nick:App.myAccount.data.nick, "", AppConfig.isPlugin? avatar:App.myAccount.data.avatar, username,
                    AppConfig.isPlugin? "duimian":getString(R.string.my_app_name), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext), "", "", "", "",(String)SPUtils.get(getActivity(),"access_token",""),(String)SPUtils.get(getActivity(),"openid","")).
                    enqueue(new Callback<Account>() {
                        @Override
                        public void onResponse(Call<Account> call, Response<Account> response) {
                            // Cleared before the activity check, so a later login can start even
                            // when this response is otherwise ignored.
                            isLoggingIn = false;
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }

                            LogUtils.logInfo(response.toString());
                            // Only code 200 replaces the account. Codes 302 and 304 end silently,
                            // other codes show the HTTP response message, and a missing body only
                            // stops the spinner.
                            if (response != null && response.body() != null)
                            {
                                if (response.body().getCode() == 200) {
                                    App.myAccount = response.body();
                                    // Runs with the new session; if isRefresh marks a load as
                                    // running, it returns without loading.
                                    refreshData(); // 拿到新的accout读取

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

                                    // Same one-time sticky registration as in initData, wrapped so
                                    // a failure is printed instead of ending the handler.
                                    if (!EventBus.getDefault().isRegistered(stickyEventSubscriber)) {
                                        try{
                                            MsgEvent msgEvent = EventBus.getDefault().getStickyEvent(MsgEvent.class);
                                            if (msgEvent == null || msgEvent.what != 1008) {
                                                EventBus.getDefault().postSticky(MsgEvent.obtain(1008, new Version()));
                                            }
                                            EventBus.getDefault().registerSticky(stickyEventSubscriber);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The saved JSON is what loginWithToken falls back to on a
                                    // later start that has no token.
                                    ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                                    LogService.uploadLog(getContext());
                                    handleAddress(); // 处理city
                                    requestSwitches();

                                    handlerTask();

                                    // Same red-dot restore as in initData, now under the logged-in
                                    // user id.
                                    Object object = SPUtils.get(App.mContext,"message_red_dot" + App.myAccount.data.user_id, false);
                                    boolean red = (boolean) object;
                                    if(red){
                                        if (AppConfig.isPlugin){
                                            tvDot.setVisibility(View.GONE);
                                            tvDmDot.setVisibility(View.VISIBLE);
                                        }else{
                                            tvDot.setVisibility(View.VISIBLE);
                                            tvDmDot.setVisibility(View.GONE);
                                            int dotCount = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                                            if (dotCount > 0) {
                                                tvDot.setText(String.valueOf(dotCount));
                                            }
                                        }
                                    }

                                    try {
                                        if (App.myAccount.data.property.equals("freshman")
                                                && App.myAccount.data.home_switch.equals("1")) {
                                            mDollPager.post(() -> selectDollPage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (response.body().getCode() != 302 && response.body().getCode() != 304) {
                                    ToastUtils2.showToast(App.mContext, response.message());
                                }
                            } else
                                mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // Moves the category pager to the account's index, as the fragment's own
                        // selectDollPage does.
                        private void selectDollPage() {
                            mDollPager.setCurrentItem(Integer.parseInt(App.myAccount.data.index));
                        }

                        @Override
                        public void onFailure(Call<Account> call, Throwable t) {
                            // Network failure: clears the in-flight flag, stops the spinner if the
                            // views are still bound, and shows a toast.
                            isLoggingIn = false;
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            ToastUtils2.showToast(App.mContext, "登录失败");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tags crash reports with the user and session, and loads the floating ads. The loading
     * progress is dismissed when the request ends.
     */
    public void handlerTask() {
        Bugtags.setUserData("UserID", App.myAccount.data.getUser_id());
        Bugtags.setUserData("SID", App.myAccount.data.getSid());
        ((BaseActivity) getActivity()).showLoadingProgress();
        // The result is kept in the static floatIconBean and handed to the ads view. A null body
        // or missing data throws inside the try and is printed, leaving the ads unchanged.
        App.retrofit.create(DollService.class).
                float_icon( App.myAccount.data.sid,  App.curVersion, "Android").
                enqueue(new Callback<FloatIconBean>() {
                    @Override
                    public void onResponse(Call<FloatIconBean> call, Response<FloatIconBean> response) {
                        try {
                            ((BaseActivity) getActivity()).dismissLoadingProgress();
                            if (response.body().code == 200) {
                                floatIconBean = response.body();
                                try {
                                    dav.setAds(floatIconBean.data.homepage);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<FloatIconBean> call, Throwable t) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Last successful floating-icon response; static, so it stays after this fragment is gone.
     */
    public static FloatIconBean floatIconBean;

    /**
     * Posted two seconds after a sign reward result to close the login reward dialog; button 0 of
     * that dialog removes it first.
     */
    private Runnable dismissAwardRunnable = new Runnable() {
        @Override
        public void run() {
            if (loginAwardDialog != null) {
                loginAwardDialog.dismissDialog();
            }
            if (notificationIq != null) {

            }
        }
    };
    EasyDialog awardSuccessDialog = null;
    private EasyDialog signDialog;
    /**
     * Closed in onPause.
     */
    private EasyDialog activityDialog;
    /**
     * Latest notification from the NotificationIq event; a null event never overwrites it.
     */
    private NotificationIq notificationIq ;
    /**
     * True when launched from the welcome screen, which forces a token login in initData.
     */
    private boolean firstLoad = false;

    /**
     * Releases what onCreate and initData set up: the IM connection, handler callbacks, the static
     * refresh flag, both EventBus registrations and the dialog queue. Clearing isRefresh lets the
     * next instance refresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IMClient.disconnect();
        handler.removeCallbacksAndMessages(null);
        isRefresh = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(stickyEventSubscriber);
        dialogManager.destroy();
    }

    /**
     * For a 200 response with data, shows the login reward dialog. Button 0 cancels the pending
     * auto-dismiss; button 1 disables the sign button and requests the reward unless its boolean
     * tag is true, which only closes. Codes 24001, 302 and 304 show nothing; others toast the
     * message.
     */
    @Override
    public void showLoginSignInfo(LoginSignBaseInfo response, int requestId) {
        if (response != null) {
            if (response.code == 200) {
                LoginSignInfo info = response.getData();
                if (info == null) return;
                int signDays  = info.getDays();
                String msg = info.getSignDesc();
                if (getActivity() == null) return;
                loginAwardDialog = DialogUtils.showLoginAwardDialog(getActivity(), msg, info.getLebei(), new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog dialog, int which) {
                        switch (which) {
                            case 0:
                                handler.removeCallbacks(dismissAwardRunnable);
                                if (notificationIq!=null) {

                                }
                                break;
                            case 1:
                                TextView tv_sign = (TextView) dialog.getView(R.id.tv_sign);
                                tv_sign.setEnabled(false);
                                boolean signstatusIsTrue =(boolean) tv_sign.getTag();
                                if (!signstatusIsTrue) {
                                    mPresenter.loadSignReward(App.myAccount.data.sid, SystemUtil.getIMEI(App.mContext));
                                }else {
                                    dialog.dismissDialog();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
                loginAwardDialog.toggleDialog();
            } else if (response.code != 24001 &&
                    response.code != 302 &&
                    response.code != 304) {
                ToastUtils2.showToast(getActivity(), response.msg);
            }
        }
    }

    private String signPopBgPic, signButtonPic, signFontColor;

    /**
     * Shows the reward dialog with the day count as its message. Button 1 requests the reward, and
     * dismissal lets the dialog queue show its next entry.
     */
    public void showSignDialog(LoginSignInfo info) {
        if (info != null && info.getSignStyle() != null) {
            signPopBgPic = info.getSignStyle().getPop_bg_pic();
            signFontColor = info.getSignStyle().getFont_color();
            signButtonPic = info.getSignStyle().getButton_pic();
        }
        signDialog = DialogUtils.showLoginAwardDialog(fragmentActivity, info.getDays() + "", info.getLebei(),
                new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog dialog, int which) {
                        if (which == 1) {
                            mPresenter.loadSignReward(App.myAccount.data.sid, SystemUtil.getIMEI(App.mContext));
                        }

                    }
                });
        signDialog.getDialog().setOnDismissListener(di -> onSignDialogDismissed(di));
        signDialog.toggleDialog();
    }

    private void onSignDialogDismissed(DialogInterface di){
        dialogManager.runNext();
    }

    /**
     * Marks today's reward as handled for this user before reading the response, so
     * requestLoginSign stops for the day even on failure. On 200 it swaps the reward dialog for a
     * success dialog, starts its two frame animations after 500 ms and closes it 2 s after that;
     * otherwise it re-enables the sign button.
     */
    @Override
    public void showSignReward(LoginSignBaseInfo response, int requestId) {
        //签到外弹窗 只弹一次
        // 避免多帐号签到界面重复弹
        long now = System.currentTimeMillis();//毫秒
        String nowDate = TransitionTime.formartTime(App.mContext, now);
        SPUtils.put(App.mContext, "activity_dialog" + App.myAccount.data.user_id + nowDate, true);
        if (response != null) {
            if (response.code == 200) {
                LoginSignInfo data = response.getData();
                if (data == null) return;
                String lebei = data.getLebei(); // 签到中奖的游戏币
                String vipLeBei = data.getVipLebei();
                // Read before the dismiss on the next line, which would make it false.
                boolean awardShowing = loginAwardDialog.isShowing();
                loginAwardDialog.dismissDialog();
                awardSuccessDialog = DialogUtils.showLoginAwarduccessDialog(getActivity(), null, data.getLebei(), null, data);
                awardSuccessDialog.showDialog();
                tvDot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameAnimiImage flashCat = (FrameAnimiImage) awardSuccessDialog.getView(R.id.iv_anim_guang);
                        FrameAnimiImage circleCat = (FrameAnimiImage) awardSuccessDialog.getView(R.id.iv_catch);
                        flashCat.startAnim();
                        circleCat.startAnim();
                        tvDot.postDelayed(new Runnable() { //2s后关闭弹窗
                            @Override
                            public void run() {
                                awardSuccessDialog.dismissDialog();
                            }
                        }, 2000);
                    }
                }, 500);//500 ms

                //更新账号信息
                if (loginAwardDialog != null && awardShowing) {
                    App.myAccount.data.amount = data.getTotalLebei();
                }
            } else {
                if (response.code != 302 &&
                        response.code != 304) {
                    ToastUtils2.showToast(getActivity(), response.msg);
                }
                // Re-enables the button that was disabled on click, so it can be pressed again.
                loginAwardDialog.getView(R.id.tv_sign).setEnabled(true);
            }
        }

        // Posted on success and failure alike; it closes the reward dialog after 2 s unless button
        // 0 is pressed first, which removes it.
        handler.postDelayed(dismissAwardRunnable, 2000);
    }

    /**
     * Carries out the wrap-around: landing on a wrap copy jumps without animation to the matching
     * real page, and landing on a real page updates the dots.
     */
    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        LinearLayout guideGroup;

        public BannerPageListener(LinearLayout guideLayout) {
            guideGroup = guideLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With fewer than two entries there are no wrap copies, so nothing is done.
            if (banners == null || banners.size() < 2) return;

            //图片是循环播放
            if (position == 0) {//当选中是0时变成正常的列表中的item位置
                // Position 0 is the copy of the last banner, so it jumps to size-2, the real last
                // one: with [C,A,B,C,A], position 0 goes to 3, and position 4 goes to 1.
                int index = (banners.size() - 2);
                viewPager.setCurrentItem(index, false);//设置当前页面
            } else if (position == banners.size() - 1) {
                viewPager.setCurrentItem(1, false);
            } else {
                //设置小点点
                for (int i = 0; i < bannerCount; i++) {
                    if (i == position - 1) {
                        guideGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_banner_tab1);
                    } else {
                        guideGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_banner_tab2);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Result of the connectivity check in loadCachedData; false makes setupBanner build from the
     * cache.
     */
    private boolean networkAvailable;

    /**
     * Fills banners and categories from the cache only when offline, and returns the connectivity
     * result. A missing or empty cache leaves the lists unchanged, and the fragment array is sized
     * to whatever dollTypes then holds, which can be zero.
     */
    private boolean loadCachedData() {
        boolean networkAvailable = APPUtils.isNetworkAvailable(App.mContext);
        if (!networkAvailable) {
            List<BannerInfo> list = JSON.parseArray(ACache.get(App.mContext).getAsString("main_banner"), BannerInfo.class);
            if (list != null && !list.isEmpty()) {
                banners.clear();
                banners.addAll(list);
                bannerCount = banners.size();
            }

            List<DollTypeItemInfo> types = JSON.parseArray(ACache.get(App.mContext).getAsString("main_wawa_type"), DollTypeItemInfo.class);
            if (types != null && !types.isEmpty()) {
                dollTypes.clear();
                dollTypes.addAll(types);
            }
            if (wawaFragments == null) {
                wawaFragments = new MainWawaFragment[dollTypes.size()];
            }
        }
        return networkAvailable;
    }

    @Override
    public void showHomeInfo(BaseEntity<HomeTvInfo> response) {
    }

    @Override
    public void showBanner(BaseEntity<BannerBaseInfo> response, int requestId) {
        // Ignores a null or non-200 response. A null or empty list also leaves the current
        // banners, views and dots in place.
        if (response == null || response.code != 200) return;
        ArrayList<BannerInfo> bannerInfos = response.data.getList();
        if (bannerInfos != null && !bannerInfos.isEmpty()) {
            banners.clear();
            banners.addAll(bannerInfos);
            bannerViews.clear();
            bannerCount = banners.size();
            // Stops the running scroll loop first, so startAutoScroll below does not start a
            // second one alongside it.
            handler.removeCallbacks(autoScrollRunnable);
            // Same wrap copies as the offline path: four real banners become six pages.
            if (banners.size() >= 2) {
                banners.add(0, banners.get(banners.size() - 1));
                banners.add(banners.get(1));
            }
            for (int i = 0; i < banners.size(); i++) {
                View view = LayoutInflater.from(App.mContext).inflate(R.layout.ac_main_item_iv, null);
                bannerViews.add(view);
            }
            setupGuideDots(); // 初始化轮播下标
            startAutoScroll();
            // The adapter returns POSITION_NONE, so this makes the pager drop and re-create every
            // page from the new views.
            bannerAdapter.notifyDataSetChanged();

            // The cached list holds only the real banners, without the two wrap copies.
            ACache.get(App.mContext).put("main_banner", JSON.toJSONString(bannerInfos));
        }
    }

    /**
     * Ends the pull-to-refresh spinner and the load cycle. On 200 with data it replaces the
     * categories, forces a reload of the current list after a pull, and caches the list; other
     * codes toast the message. Both flags are cleared on every path past the destroyed-view check.
     */
    @Override
    public void showWaWaType(BaseEntity<DollTypeInfo> response, int requestId) {
        if (mSwipeRefreshLayout == null) { // 防止这个界面已经销毁
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);
        if (response != null) {
            if (response.code == 200) {
                DollTypeInfo info = response.data;
                if (info != null) {
                    List<DollTypeItemInfo> types = info.getDollTypes();
                    updateWawaTypes(types);

                    if(refreshPending){
                        // getItem returns the fragment cached for that slot, creating it if the
                        // slot is empty.
                        MainWawaFragment curFragment = (MainWawaFragment) wawaTypeAdapter.getItem(mDollPager.getCurrentItem());
                        curFragment.refresh(true); // 下拉刷新时强制刷新当前页列表
                    }

                    // Cached for the offline path in loadCachedData.
                    ACache.get(App.mContext).put("main_wawa_type", JSON.toJSONString(types));

                }
            } else {
                ToastUtils2.showToast(getActivity(), response.msg);
            }
        } else {
            // failure
            isRefresh = false;
        }
        refreshPending = false;
        isRefresh = false;
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has attached by position, so getItem is called
     * only for positions it has not built yet; wawaFragments also holds them for showWaWaType.
     */
    private class WawaTypePagerAdapter extends FragmentPagerAdapter {

        public WawaTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dollTypes.get(position).getTypeName();
        }

        @Override
        public Fragment getItem(int position) {
            // wawaFragments needs at least position+1 slots; updateWawaTypes keeps its length
            // equal to the category count.
            if (wawaFragments[position] == null) {
                wawaFragments[position] = MainWawaFragment.newInstance(dollTypes.get(position));
            }
            return wawaFragments[position];
        }

        @Override
        public int getCount() {
            return dollTypes.size();
        }

    }

    /**
     * Pages come from the prebuilt bannerViews. Returning POSITION_NONE from getItemPosition makes
     * every notifyDataSetChanged drop and re-add all pages.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = bannerViews.get(position);
            ImageView imageView = (ImageView)view.findViewById(R.id.iv);
            // Loads by the file id at this position, wrap copies included, so a copy shows the
            // same image as its real banner.
            ImageUtil.loadOverShapeImg(imageView, banners.get(position).getFileid());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler keeps the position while banners may be replaced later, so
                    // the position is checked against the current size first; an empty url does
                    // nothing.
                    if(position < banners.size()){
                        String url = banners.get(position).getUrl();
                        if(!TextUtils.isEmpty(url))
                            APPUtils.jumpUrl(fragmentActivity, banners.get(position).getUrl());
                    }
                }
            });
            // A reused view can still sit in a container from an earlier build; it is detached
            // first, since a view can have only one parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }


    @Override
    public void onRefresh() {
        // Marks the refresh as started by a pull, so showWaWaType reloads the current list;
        // refreshData still returns at once if a load is already running.
        refreshPending = true;
        refreshData();
    }

    /**
     * 轮播运动
     */
    private final static int LOOPBANNER = 0;
    /**
     * Nothing scrolls with fewer than two banners. Otherwise the first step is posted at once, so
     * the pager moves immediately rather than after 3 s.
     */
    private void startAutoScroll() {
        if (banners == null || banners.size() < 2) return;
        handler.post(autoScrollRunnable);
    }
    /**
     * Created on the thread that constructs the fragment and runs scroll messages and every
     * runnable posted in this class, so removeCallbacksAndMessages(null) stops all of them
     * together.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断哨兵
            if (msg.what == LOOPBANNER) {
                int position = msg.arg1;
                // arg1 holds the target page. The move is animated, so landing on a wrap copy
                // triggers the jump in BannerPageListener.
                viewPager.setCurrentItem(position);
            }
        }
    };
    /**
     * 轮播运动端自动播放
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one step to the next page and reposts itself after 3000 ms, so the
            // loop ends only when its callbacks are removed. From page 3 of [C,A,B,C,A] the step
            // goes to 4, which jumps back to 1.
            if(viewPager==null) return;

            Message msg = Message.obtain();
            msg.what = LOOPBANNER;
            msg.arg1 = viewPager.getCurrentItem() + 1;//跳到下一个
            handler.sendMessage(msg);
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * Set by the ChanelIq event; static, so the last value holds across instances.
     */
    public static String channelId;

    /**
     * Notice buttons open the notice screen and clear the badge and its stored flag and count; the
     * doll icon opens the doll list; back finishes the host activity.
     */
    @OnClick({R.id.iv_wawa,R.id.iv_back,R.id.iv_right,R.id.iv_rightwawa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wawa: // 消息提醒
            case R.id.iv_right:
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(), "home_notice");
                }
                startActivity(new Intent(getActivity(), NoticeActivtiy.class));
                if (AppConfig.isPlugin){
                    tvDmDot.setVisibility(View.GONE);
                }else{
                    tvDot.setVisibility(View.GONE);
                }
                SPUtils.put(App.mContext, "message_red_dot" + App.myAccount.data.user_id, false);
                SPUtils.put(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                int dotCount = (int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                if (dotCount > 0) {
                    tvDot.setText(String.valueOf(dotCount));
                }
                break;
            case R.id.iv_rightwawa://娃娃
                startActivity(new Intent(getActivity(), MyDollActivity.class));
                break;
            case R.id.iv_back://返回
                getActivity().finish();
                break;
            default:

                break;

        }

    }

    public void onEventMainThread(ChanelIq chanel){
        channelId = chanel.channelId;
    }

    /**
     * Starts a token login, subject to the same plugin, token and in-flight checks as any other
     * call.
     */
    public void onEventMainThread(MainPlaceholder placeholder) {
        loginWithToken();
    }

    /**
     * 1000 clears the refresh flag and reloads on the next handler turn; 1001 shows the badge and
     * adds one to the stored count; 1009 requests the sign-in reward. Other values are ignored.
     */
    public void onEventMainThread(Integer it) {
        if (it == 1000) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isRefresh = false;
                    refreshData();
                }
            });
        } else if (it == 1001) {
            if (AppConfig.isPlugin){
                tvDmDot.setVisibility(View.VISIBLE);
            }else{
                tvDot.setVisibility(View.VISIBLE);
            }
            SPUtils.put(App.mContext, "message_red_dot" + App.myAccount.data.user_id, true);
            int dotCount = (int)SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
            // Pre-increment stores and shows the new count: a stored 2 becomes 3.
            SPUtils.put(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, ++dotCount);
            if (dotCount > 0) {
                tvDot.setText(String.valueOf(dotCount));
            }
        }else if(it == 1009){
            requestLoginSign();
        }
    }

    /**
     * Set by showLoginSignInfo. showSignReward and dismissAwardRunnable use it, so a reward result
     * must follow that dialog's creation.
     */
    private EasyDialog loginAwardDialog;

    public static boolean isRefresh = false;

    /**
     * Registered once, by initData or the login success handler, and unregistered in onDestroy.
     */
    private Object stickyEventSubscriber = new StickyEventSubscriber();

    // A public class of its own: EventBus calls its methods by reflection, which the JVM refuses on an anonymous class.
    public class StickyEventSubscriber {

        /**
         * Removes the sticky 1008 event so it is not delivered again. An empty ver requests the
         * sign-in reward; otherwise the update dialog shows when needUpdate says so and
         * pass_update is not set, else the reward is requested. A version different from the
         * stored one is saved with its url and content, and versionDot is set.
         */
        public void onEventMainThread(MsgEvent msgEvent) {
            if (msgEvent.what == 1008) { // 拿版本号信息
                EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(1008));
                final Version version = (Version) msgEvent.obj;
                if (TextUtils.isEmpty(version.ver)) {
                    requestLoginSign();
                    return;
                }
                String latestVer = (String) SPUtils.get(App.mContext, "latest_ver", "");
                Boolean passUpdate = (Boolean) SPUtils.get(App.mContext, "pass_update", false);
                if (APPUtils.needUpdate(version.ver) && !passUpdate) {
                    UpdateDialog.newInstance(version).showAllowingLoss(MainFragment.this.getChildFragmentManager(), null);
                } else {
                    requestLoginSign();
                }
                if (!version.ver.equals(latestVer)) {
                    SPUtils.put(App.mContext, "latest_ver", version.ver);
                    SPUtils.put(App.mContext, "apk_url", version.url);
                    SPUtils.put(App.mContext, "alwefjinfo",version.content);
                    SPUtils.put(App.mContext,"versionDot",true);
                }
            }
        }

    }

    /**
     * Downloads the sensitive-word list only when the stored version is empty or differs from the
     * account's st_word_version. A 200 result caches the list and stores the account's version if
     * it is non-empty, so the next call skips the download.
     */
    private void checkSensitiveWords() {
        String ver = (String) SPUtils.get(App.mContext, MyConstants.VerSensiWord, "");
        if (ver.length() <= 0 || !ver.equals(App.myAccount.data.st_word_version)) {
            //获取敏感词
            MainContract.MainService mainService = App.retrofit.create(MainContract.MainService.class);
            mainService.getSensitiveWord(App.curVersion).enqueue(new NetCallback<>(new BaseCallBack() {
                @Override
                public void onResult(Object response, int requestId) {
                    onSensitiveWordsResult((com.talrera.bean.SensitiveWorldBean) response, requestId);
                }

                public void onSensitiveWordsResult(com.talrera.bean.SensitiveWorldBean response, int requestId) {
                    if (response == null) return;
                    if (response.getCode() == 200) {
                        if(!TextUtils.isEmpty(App.myAccount.data.st_word_version)) {
                            SPUtils.put(App.mContext, MyConstants.VerSensiWord, App.myAccount.data.st_word_version);
                        }
                        ACache.get(App.mContext).put("save_sensitive_world", JsonUtil.toJson(response.getData()));

                    }
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is recorded only when ENABLE_DATA_DOT is on; onPause ends what this starts.
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onPageStart(getActivity().getLocalClassName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onPageEnd(getActivity().getLocalClassName());
        }

        // Also closes any open activity dialog while paused.
        if (activityDialog != null) {
            activityDialog.dismissDialog();
        }
    }

    /**
     * Asks for the customService switch and the invite picture only when hosted by a BaseActivity;
     * the sensitive-word check runs in every case, with exceptions printed.
     */
    private void requestSwitches() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getApi().reqSwitch(App.myAccount.data.user_id, "Android", App.downLoadUrl, App.curVersion, "customService").enqueue(new Tcallback() {

                @Override
                public void onCallback(Object response, int requestId) {
                    onSwitchResult((BaseEntity<JsonObject>) response, requestId);
                }

                public void onSwitchResult(BaseEntity<JsonObject> response, int requestId) {
                    // Only a positive request id is handled. A "1" value sets hasKefu true, any
                    // other value false, and a missing key leaves it as it was.
                    if(requestId > 0) {
                        if(response.data.has("customService")) {
                            String value = response.data.get("customService").getAsString();
                            App.myAccount.data.hasKefu = "1".equals(value) ? true : false;
                        }
                    }
                }
            });

            requestInviteQrCode();
        }

        try{
            checkSensitiveWords();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the cached region data when its version matches the account's region_version; otherwise
     * it downloads the data, stores the version at once and writes the city JSON on a background
     * thread.
     */
    public void handleAddress(){
        if (!TextUtils.isEmpty(ACache.get(getActivity()).getAsString("region_version"))
                && App.myAccount.data.region_version.equals(ACache.get(getActivity()).getAsString("region_version"))){//本地数据是最新的
             CityPicker.citys = new Gson().fromJson(ACache.get(getActivity()).getAsString("citys"),City.class);
        }else{
            App.retrofit.create(DollService.class).
                    region(App.myAccount.data.sid).
                    enqueue(new Callback<City>() {
                        @Override
                        public void onResponse(Call<City> call, Response<City> response) {
                            if (getActivity()==null) return;
                            if (response.body() != null && response.body().code==200){
                                CityPicker.citys = response.body();
                                ACache.get(getActivity()).put("region_version",CityPicker.citys.data.version);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ACache.get(getActivity()).put("citys", new Gson().toJson(CityPicker.citys));
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onFailure(Call<City> call, Throwable t) {
                            System.out.println("throw:"+t.getMessage());
                        }
                    });
        }

    }


    public void onEventMainThread(NotificationIq notice){
        // A null event leaves the stored notice unchanged.
        if (notice!=null) {
            notificationIq = notice;
        }
    }

    /**
     * req 0 shows a two-button text dialog with notice.micVoice as its first text; any other value
     * shows an image dialog. In both, button 0 opens ACTIVITY_0 with notice.flow appended and
     * closes, button 1 only closes, and dismissal advances the dialog queue.
     */
    public void showActivity_0(NotificationIq notice) {
        if (notice.req==0) {
            activityDialog = DialogUtils.showTwoBtnTwoTextDialog(fragmentActivity, notice.micVoice, getString(R.string.activity_0_desc), null, getString(R.string.activity_0_btn), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int which) {
                    if (which == 0) {
                        APPUtils.jumpUrl(getActivity(), AppConfig.ACTIVITY_0 + notice.flow);
                        dialog.dismissDialog();
                    } else if (which == 1) {
                        dialog.dismissDialog();
                    }
                }
            });

        }else {
            activityDialog = DialogUtils.showBgImageOneBtnDialog(fragmentActivity, R.drawable.icon_tanchuang_bangqiang_chenggong, getString(R.string.activity_0_btn), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int which) {
                    if (which == 0) {
                        APPUtils.jumpUrl(getActivity(), AppConfig.ACTIVITY_0 + notice.flow);
                        dialog.dismissDialog();
                    } else if (which == 1) {
                        dialog.dismissDialog();
                    }
                }
            });
        }
        activityDialog.getDialog().setOnDismissListener(diag -> onActivityDialogDismissed(diag));
    }

    // 弹窗关闭后显示队列中的下一个弹窗
    private void onActivityDialogDismissed(DialogInterface diag) {
        dialogManager.runNext();
    }

    /**
     * Activity list walked by homeActRunnable from homeActIndex up to homeActLastIndex.
     */
    private List<ActInfo> homeActs;

    /**
     * Both indexes start at 0, so unless they change, cancel on the first activity ends the walk
     * and resets the index.
     */
    private int homeActLastIndex = 0;
    private int homeActIndex = 0;

    @Override
    public void showWaWaData(BaseEntity<MainBaseDolls> res, int requestId) {
    }

    /**
     * Shows the activity at homeActIndex. Cancel moves on after 500 ms until homeActLastIndex is
     * reached, then resets the index to 0; an index past the list or a finishing activity stops
     * the walk.
     */
    private Runnable homeActRunnable = new Runnable() {
        @Override
        public void run() {
            if (homeActs == null || homeActs.size() <= homeActIndex) return;
            if (getActivity() == null || getActivity().isFinishing()) return;

            final ActInfo aInfo = homeActs.get(homeActIndex);
            DialogUtils.showHomeActDialog(getActivity(), aInfo.getImage(), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int which) {
                    switch (which) {
                        case 0: { // 取消按钮
                            dialog.dismissDialog();
                            if (homeActIndex >= homeActLastIndex) {
                                handler.removeCallbacks(homeActRunnable);
                                homeActIndex = 0;
                            } else {
                                homeActIndex++;
                                handler.postDelayed(homeActRunnable, 500);
                            }
                            break;
                        }
                        case 1: { // 点进活动
                            String uri = aInfo.getUrl();
                            if (!TextUtils.isEmpty(uri)) {
                                if (uri.startsWith("app://")) { // 跳转到app内部
                                    if (uri.contains("myWallet")) { // 我的钱包
                                        Intent intent = new Intent(getActivity(), BuyCoinNewActivity.class);
                                        startActivity(intent);
                                    } else if (uri.contains("mydolls")) { // 平台已拥有的娃娃
                                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                                        intent.putExtra("pos", 1);
                                        startActivity(intent);
                                    } else if (uri.contains("invitePage")) { // 拉人有奖
                                        Intent intent = new Intent(getActivity(), InviteQRCodeActivity.class);
                                        startActivity(intent);
                                    } else if (uri.contains("myVipPage")) { //会员界面
                                        Intent intent = new Intent(getActivity(), NewVipActivity.class);
                                        startActivity(intent);
                                    }else if (uri.contains("couponPage")) {
                                        Intent intent = new Intent(App.mContext, CouponActivity.class);
                                        startActivity(intent);
                                    }else if (uri.contains("dollRoomPage")) { // 进娃娃机哪一个房间

                                        Pattern p = Pattern.compile("dollId=([^&]*)");
                                        Matcher m = p.matcher(uri);
                                        if (m.find()) {
                                            String dollId = m.group(1);
                                            WaWaListTVActivity.start(getContext(), dollId);
                                        }

                                    }
                                } else { // 网页
                                    WebViewActivity.toWebView(getActivity(), uri);
                                }
                            }

                            // The click is counted whether or not a page was opened.
                            if(AppConfig.ENABLE_DATA_DOT){
                                MobclickAgent.onEvent(getContext(), "box_activity");
                            }
                            break;
                        }
                    }

                }
            });
        }
    };

    /**
     * Returns early once a picture is stored. A result with data stores both the invite code and
     * the picture, so later calls skip the request.
     */
    private void requestInviteQrCode() {
        String noidStr = (String) SPUtils.get(getContext(), "inviteqrcode_noid", "");
        if (!noidStr.isEmpty()) return;

        com.talrera.module.inviteqrcode.InviteQrCodeContract.InviteService loginService = App.retrofit.create(InviteQrCodeContract.InviteService.class);
        loginService.getInvitePicture(App.myAccount.data.sid, getString(R.string.my_app_name), "android").enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object response, int requestId) {
                onInviteQrResult((QRCodeBaseInfo) response, requestId);
            }

            public void onInviteQrResult(QRCodeBaseInfo response, int requestId) {
                if (response == null || response.getData() == null) return;

                QRCodeBaseInfo.QRCodeInfo info = response.getData();
                SPUtils.put(App.app, "ivt_cd", info.getInviteCode());
                SPUtils.put(App.app, "inviteqrcode_noid", info.getInvitePicture());
            }
        }));
    }
}
