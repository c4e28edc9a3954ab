/*
 * Drives the personal-center screen of a TV app. It shows the user's id, name, avatar, coin
 * balance, VIP expiry, coupon count and unread-message count, and opens other screens from the
 * D-pad. Values are first read from the global App.myAccount.data and then refreshed by server
 * calls in onStart and onResume, and by EventBus events that write the same global account before
 * redrawing. A nested task pops up activity dialogs one at a time from a filtered list. The
 * fragment and that task register with EventBus in onCreate and unregister in onDestroy, while the
 * focus listener lives from initData until onDestroyView.
 */
package com.talrera.module.myinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.MyLeBiBean;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.kefu.KefuManager;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.myinfo.bean.MyInfo;
import com.talrera.module.myinfo.bean.OperationAct;
import com.talrera.module.myinfo.personalinfo.MyNickActivity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.module.wawajiLive.GameState;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.TransitionTime;
import com.talrera.util.DateUtil;
import com.talrera.util.LogUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.BabushkaText;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.MyConstraintLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoFragment extends BaseFragment {


    public static final String USER_ID = "userid";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK = "user_nick";
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_vip_icon)
    ImageView iVip;
    @BindView(R.id.cv_avatar)
    CircleImageView mCvAvatar;
    @BindView(R.id.tv_lebi)
    BabushkaText mTvLebi;
    @BindView(R.id.tv_vip_time)
    BabushkaText mTvVipTime;

    @BindView(R.id.tv_coupon_count)
    BabushkaText mTvCouponCount;
    @BindView(R.id.tv_message_count)
    BabushkaText tv_message_count;

    @BindView(R.id.tv_version)
    TextView tv_version; //版本号

    @BindView(R.id.cl_root)
    MyConstraintLayout cl_root;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.rl_exit_login)
    RelativeLayout rl_exit_login;
    @BindView(R.id.rl_edit_nike)
    RelativeLayout rl_edit_nike;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    @BindView(R.id.cl_head_name)
    ConstraintLayout cl_head_name;
    @BindView(R.id.cl_lebi_layout)
    ConstraintLayout cl_lebi_layout;
    @BindView(R.id.cl_message_layout)
    ConstraintLayout cl_message_layout;

    OpenEffectBridge effectBridge;
    /**
     * The view that held the focus frame before, passed with each new focus to mainUpView.a; it is
     * updated only when the frame moves, so it is never the logout or edit-nick button.
     */
    View lastFocusedView;
    /**
     * Kept in a field so onDestroyView can remove the exact instance that initFocusListener added.
     */
    ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    /**
     * Snapshots of the global account taken once in initData; later updates read
     * App.myAccount.data directly instead of these.
     */
    private String userId, avatarUrl, nick, amount;


    /**
     * Last successful personal-center response, replaced by loadMyInfo or by a posted MyInfo
     * event.
     */
    private MyInfo myInfo;

    /**
     * Queue of activity popups still to show, consumed from the front by ActDialogTask; it is
     * assigned only in the handler for event 2015, which is also what first posts the task.
     */
    private List<ActInfo> actList;
    /**
     * The first time the header gains focus, the logout and edit-nick buttons are hidden instead
     * of shown; every later focus shows them.
     */
    private boolean firstFocus = true;

    /**
     * Used to post and delay the popup task, so each dialog opens only after the previous one has
     * been dismissed.
     */
    private Handler handler = new Handler();
    /**
     * One instance serves both as the sticky EventBus subscriber and as the runnable that re-posts
     * itself after each dismissal.
     */
    private Runnable actDialogTask = new ActDialogTask();

    /** Public, so that EventBus may call its onEventMainThread (it cannot reach into an anonymous class). */
    public class ActDialogTask implements Runnable {
        @Override
        public void run() {
            // An empty queue ends the chain; nothing more is shown until the next 2015 event
            // refills it.
            if (actList.isEmpty()) return;
            // Taking and removing the head means each activity in one list is shown at most once.
            final ActInfo act = actList.get(0);
            actList.remove(0);
            final Runnable self = this;
            DialogUtils.showHomeActDialog(getActivity(), act.getImage(), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int which) {
                    if (which == 1) {//点击立即参与
                        APPUtils.jumpUrl(getActivity(), act.getUrl());
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(getContext(), "box_activity");
                        }
                    }
                    // Every button choice dismisses the dialog, which fires the dismiss listener
                    // below and so advances the queue.
                    dialog.dismissDialog();
                }
            }).getDialog().setOnDismissListener(di -> {
                onDialogDismissed(di);
            });
        }

        private void onDialogDismissed(DialogInterface di) {
            // Waits 300 ms between one popup closing and the next opening.
            handler.postDelayed(actDialogTask, 300);
        }

        /**
         * Because the task is registered with registerSticky, it also receives the last MsgEvent
         * that was posted before this fragment existed.
         */
        public void onEventMainThread(MsgEvent e) {
            if (e.what == 2015) {
                actList = (List<ActInfo>) e.obj;

                // An explicit Iterator is used so entries can be removed during the loop without a
                // ConcurrentModificationException.
                for (Iterator<ActInfo> iterator = actList.iterator(); iterator.hasNext(); ) {
                    ActInfo info = iterator.next();
                    // The last-shown time is stored per user and per activity id; an activity
                    // never shown before yields the default "".
                    String lastTime = (String) SPUtils.get(App.mContext, App.myAccount.data.user_id + info.getId(), "");
                    // The current time in seconds is set before the check, but it is saved only
                    // for activities that pass.
                    info.setLastTime("" + System.currentTimeMillis() / 1000);
                    // Activities for which needShowAct, given the stored time and the frequency,
                    // says no are dropped from the queue.
                    if (!TransitionTime.needShowAct(lastTime, info.getFrequency(), 0)) {
                        iterator.remove();
                    } else {
                        // Saving now as the shown time means the next check of this activity sees
                        // this time instead of the old one.
                        SPUtils.put(App.mContext, App.myAccount.data.user_id + info.getId(), info.getLastTime());
                    }
                }

                // Starts the popup chain; if every activity was filtered out, run returns at once.
                handler.post(actDialogTask);
            }
        }
    }


    public static MyInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        MyInfoFragment fragment = new MyInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment receives the ordinary events; the task is registered sticky so it can catch
        // an activity list that was posted earlier.
        EventBus.getDefault().register(this);
        EventBus.getDefault().registerSticky(actDialogTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscribers are dropped so EventBus keeps no reference to the destroyed fragment or
        // its task.
        EventBus.getDefault().unregister(actDialogTask);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the VIP or coupon screens refreshes the VIP state
        // and coupon count.
        loadMyInfo();
    }

    private void initFocusListener() {
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // The listener sits on the whole window, which in HomeOldActivity also holds the host's tabs and the
                // other tabs' fragments: only this fragment's own views are framed and brought to the front.
                if (newFocus != null && cl_root.findFocus() != newFocus) {
                    return;
                }

                // the logout and edit-nick buttons keep the focus frame where it was
                if (newFocus != rl_exit_login && newFocus != rl_edit_nike) {
                    if (newFocus != null) {
                        // Brings the focused card to the front so it draws above its siblings.
                        newFocus.bringToFront();
                    }

                    mainUpView.a(newFocus, lastFocusedView, 1.1f);
                    // Recorded after the call, so the next focus change passes this view as the
                    // previous one.
                    lastFocusedView = newFocus;
                }

            }
        };
        cl_root.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public void onDestroyView() {
        // The window outlives this view when the host's tab bar switches away from it.
        cl_root.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDestroyView();
    }


    @Override
    protected void initData() {
        // Copies the account fields that are drawn once below; empty ones leave the layout's
        // defaults in place.
        userId = App.myAccount.data.user_id;
        avatarUrl = App.myAccount.data.avatar;
        nick = App.myAccount.data.nick;
        amount = App.myAccount.data.amount;

        tv_version.setText(APPUtils.getVersion(getActivity(), true));
        initFocusListener();

        cl_head_name.requestLayout();

        // Logout goes through a confirmation dialog rather than acting on the first click.
        rl_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                confirmLogout();

            }
        });

        rl_edit_nike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNickActivity.start(getContext());
            }
        });

        cl_head_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Example: the first focus after the view is created hides both buttons; the
                    // second and later focuses show them along with the background.
                    if (firstFocus) {
                        rl_exit_login.setVisibility(View.GONE);
                        rl_edit_nike.setVisibility(View.GONE);
                        firstFocus = false;
                    } else {

                        // Pointing both right and down at the now-visible logout button lets the
                        // D-pad move from the header onto it.
                        cl_head_name.setNextFocusRightId(R.id.rl_exit_login);
                        cl_head_name.setNextFocusDownId(R.id.rl_exit_login);
                        rl_exit_login.setVisibility(View.VISIBLE);
                        rl_edit_nike.setVisibility(View.VISIBLE);
                        view_bg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        cl_lebi_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on the coin row hides the header's extra buttons and background again;
                    // firstFocus stays false, so the next header focus shows them.
                    view_bg.setVisibility(View.GONE);
                    rl_exit_login.setVisibility(View.GONE);
                    rl_edit_nike.setVisibility(View.GONE);
                }
            }
        });

        cl_message_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same hiding as for the coin row, so the header buttons only show while the
                    // focus is on or next to the header.
                    view_bg.setVisibility(View.GONE);
                    rl_exit_login.setVisibility(View.GONE);
                    rl_edit_nike.setVisibility(View.GONE);
                }
            }
        });

        checkPluginMode();

        if (!TextUtils.isEmpty(userId))
            mTvId.setText(getContext().getResources().getString(R.string.my_id, userId));
        if (!TextUtils.isEmpty(avatarUrl))
            ImageUtil.loadImg(mCvAvatar, avatarUrl);
        if (!TextUtils.isEmpty(nick))
            mTvName.setText(nick);
        else {
            Data data = App.myAccount.data;
            mTvName.setText(TextUtils.isEmpty(data.nick) ? data.phone : data.nick);
        }

        // The coin label is drawn only when a cached amount exists; onResume's balance fetch
        // redraws it through the Account event.
        if (!TextUtils.isEmpty(amount)) {
            showLebi(amount);
        }
        SPUtils.get(getContext()).getInt("kefu_m_c30", 0);
        onTaskRefresh();
        // The unread count is stored per user. The same key is reset in onViewClicked and re-read
        // for event 2023.
        showMessageCount((int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0));

        loadOperateAct();

        // Uses the cached VIP level until loadMyInfo returns a fresh one.
        APPUtils.setVipIcon(iVip,App.myAccount.data.vipLevel);
    }


    private void loadOperateAct() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            {
                baseActivity.getApi().reqOperateAct(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<OperationAct>>() {
                    @Override
                    public void onCallback(BaseEntity<OperationAct> t, int index) {
                        if (index > 0 && t.data.getOn() > 0) { //需要展示
                            OperationAct ma = t.data;
                        }
                    }
                });

            }
        }
    }


    private void checkPluginMode() {
        boolean isPluginMode = AppConfig.isPlugin;

    }


    /**
     * Fetches the personal-center data asynchronously with the session id; Retrofit delivers the
     * callbacks on the Android main thread.
     */
    private void loadMyInfo() {
        App.retrofit.create(ActApi.class).getPersonalCenter(App.myAccount.data.sid).enqueue(new Callback<MyInfo>() {
            @Override
            public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
                // Responses that arrive after the activity is gone or finishing are dropped
                // without touching any view.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response != null && response.body() != null) {
                    // Code 200 stores and draws the data; codes 302 and 304 are ignored silently;
                    // any other code shows the server's message as a toast.
                    if (response.body().getCode() == 200) {
                        myInfo = response.body();
                        updateMyInfo();
                    } else if (response.body().getCode() != 302 && response.body().getCode() != 304) {
                        ToastUtils2.showToast(App.mContext, response.body().getMsg());
                    }
                } else {
                    // Retrofit leaves body() null for unsuccessful HTTP responses, so those end in
                    // the generic failure toast.
                    ToastUtils2.showToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onFailure(Call<MyInfo> call, Throwable t) {
                ToastUtils2.showToast(App.mContext, "请求失败");
            }
        });
    }


    /**
     * The VIP fields are written into the global account before updateVipState runs, because that
     * method reads them from there.
     */
    private void updateMyInfo() {
        MyInfo.DataBean data = myInfo.getData();
        App.myAccount.data.realVip = data.getVip();
        App.myAccount.data.vip_expiry_time = data.getVip_expiry_time();
        App.myAccount.data.vipLevel = data.vipLevel;
        showCouponCount(data.getCoupon_num());
        updateVipState();
        APPUtils.setVipIcon(iVip, data.vipLevel);
    }


    @OnClick({R.id.cl_head_name, R.id.cl_message_layout, R.id.cl_lebi_layout, R.id.cl_vip_layout, R.id.cl_discount_layout, R.id.cl_act_layout, R.id.cl_help_layout, R.id.cl_kefu_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_act_layout: //活动
                startActivity(new Intent(getContext(), ActCenterActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_activity");
                break;
            case R.id.cl_vip_layout: //会员
                startActivity(new Intent(getContext(), NewVipActivity.class));
                // Clears the per-user NEW_VIP flag once the VIP screen has been opened.
                SPUtils.put(App.mContext, App.myAccount.data.user_id + MyConstants.NEW_VIP, false);
                break;
            case R.id.cl_lebi_layout: //乐币
                startActivity(new Intent(getContext(), BuyCoinNewActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_coin");
                break;


            case R.id.cl_discount_layout: //优惠券
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.cl_help_layout: //帮助与反馈
                // Plugin mode selects a different help page URL.
                WebViewActivity.toWebView(getContext(), AppConfig.isPlugin ? AppConfig.QUESTION_URL_DUIMIAN : AppConfig.QUESTION_URL);

                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_reaction");
                break;
            case R.id.cl_message_layout: //通知公告
                startActivity(new Intent(getActivity(), NoticeActivtiy.class));
                // Resets the per-user red-dot flag and count, then posts the refresh constant;
                // this fragment's Integer handler then re-reads the count, now 0, and hides the
                // counter.
                SPUtils.put(App.mContext, "message_red_dot" + App.myAccount.data.user_id, false);
                SPUtils.put(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0);
                EventBus.getDefault().post(MyConstants.EVENT_MAIN_FLUSH_DOT_REFRESH);
                break;

        }
    }

    /**
     * Button 0 only dismisses the dialog; button 1 runs the whole local logout.
     */
    private void confirmLogout() {
        DialogUtils.showTwoBtnSimpleDefaultCancelDialog(getActivity(), getString(R.string.want_to_logout),
                getString(R.string.cancel), getString(R.string.logout), new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismissDialog();
                                break;

                            case 1:
                                ToastUtils2.showToast(getActivity(), "已注销帐号");
                                dialog.dismissDialog();
                                // The local teardown runs in order: cached account file, IM
                                // connection, support-chat state, App cleanup, account-switch
                                // flag, game state, and the stored login preferences.
                                ACache.get(App.mContext).remove("save_my_account_data");  //文件缓存
                                IMClient.disconnect(); //断开长连接
                                KefuManager.reset();
                                App.cleanBeforeKick();
                                App.isSwicthAccount = true;
                                MyContext.gameState = new GameState();

                                SPUtils.remove(getActivity(), "unionId");
                                SPUtils.remove(getActivity(), "login_type");
                                SPUtils.remove(getActivity(), MyConstants.MY_LOGIN_PHOIE);
                                // The server logout is requested last, and its reply is only
                                // logged, so the local logout never waits on or depends on it.
                                reqLogout(getActivity());
                                break;
                        }
                    }
                });
    }


    /**
     * Static so it can be called with any Context; it sends the user id and the device IMEI, and
     * the callback only logs the index it receives.
     */
    public static void reqLogout(final Context context) {

        Tcallback tcallback = new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(BaseEntity<JSONObject> t, int index) {
                LogUtils.logDebug("登出" + index);
            }
        }.acceptNullData(true);
        DollService dollService = App.retrofit.create(DollService.class);
        Call<BaseEntity<JSONObject>> logoutCall = dollService.logOut(App.myAccount.data.user_id, SystemUtil.getIMEI(context));
        logoutCall.enqueue(tcallback);
    }


    @Override
    protected int setContentView() {
        // Layout that the bound views above are taken from.
        return R.layout.fragment_my_info_new;
    }


    /**
     * 更新个人信息：头像、昵称、乐币
     */
    public void onEventMainThread(Account account) {
        if (account != null) {
            mTvName.setText(account.getData().getNick());
            showLebi(App.myAccount.data.amount);
            if (!TextUtils.isEmpty(App.myAccount.data.getAvatar())) {
                // Avatar paths are relative and are prefixed with LOADIMAGE_URL; an empty path
                // falls back to the default avatar drawable.
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + App.myAccount.data.getAvatar(), mCvAvatar);
            }else {
                mCvAvatar.setImageResource(R.drawable.ww_morentouxiang);
            }
        }
    }

    /**
     * Posted when an order query returns; the VIP state is redrawn from the global account and the
     * icon from the level carried in the event.
     */
    public void onEventMainThread(QueryProductOrderBean.DataBean dataBean) {
        updateVipState();
        APPUtils.setVipIcon(iVip, dataBean.vipLevel);
    }


    /**
     * 刷新会员、优惠券数量
     */
    public void onEventMainThread(MyInfo myInfo) {
        if (myInfo != null) {
            showCouponCount(myInfo.getData().getCoupon_num());
            this.myInfo = myInfo;
            App.myAccount.data.realVip = myInfo.getData().getVip();
            App.myAccount.data.vip_expiry_time = myInfo.getData().getVip_expiry_time();
            updateVipState();
            App.myAccount.data.vipLevel = this.myInfo.getData().vipLevel;
            APPUtils.setVipIcon(iVip, this.myInfo.getData().vipLevel);
        } else {
            mTvVipTime.setText("开通会员");
            mTvVipTime.setTextColor(getResources().getColor(R.color.c_F8E71C));
        }

    }

    public void onEventMainThread(CouponEntity couponEntity) {
        if (couponEntity != null) {
            // The coupon count comes from the entity's nouse value.
            showCouponCount(couponEntity.getData().getNouse());
        }
    }


    public void onEventMainThread(TaskFinishIq taskFinishIq) {
        if (taskFinishIq != null) {
            onTaskRefresh();
        }
    }

    private void onTaskRefresh() {
    }


    /**
     * 更新会员显示状态
     */
    private void updateVipState() {
        if (App.myAccount.data.realVip == 1) { //是会员

            mTvVipTime.setVisibility(View.VISIBLE);
            // The expiry is stored in seconds and multiplied by 1000L for milliseconds; the L
            // keeps the product in long arithmetic, since for example 1,700,000,000 s times 1000
            // exceeds the int range.
            showVipExpiry(DateUtil.formatDate(App.myAccount.data.vip_expiry_time * 1000L));

        } else {
            mTvVipTime.setVisibility(View.VISIBLE);
            mTvVipTime.setText("开通会员");
            mTvVipTime.setTextColor(getResources().getColor(R.color.c_F8E71C));
        }
    }


    public void onEventMainThread(MsgEvent msgEvent) {

        // EVENT_UPDATE_USER redraws the VIP state, icon and coins from the global account;
        // EVENT_VIP_ICON redraws only the icon.
        if (msgEvent.what == MyConstants.EVENT_UPDATE_USER) {
            updateVipState();
            APPUtils.setVipIcon(iVip,App.myAccount.data.vipLevel);
            showLebi(App.myAccount.data.amount);
        } else if (msgEvent.what == MyConstants.EVENT_ACT_DOT) {
            onTaskRefresh();
        } else if(msgEvent.what == MyConstants.EVENT_VIP_ICON){
            APPUtils.setVipIcon(iVip,App.myAccount.data.vipLevel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        final String latestVersion = (String) SPUtils.get(getContext(), "latest_ver", App.curVersion);

        // Page tracking starts here and ends in onPause, so every onPageStart is paired with an
        // onPageEnd.
        if (AppConfig.ENABLE_DATA_DOT)
            MobclickAgent.onPageStart(getActivity().getLocalClassName());
        // The balance is fetched on every resume, so a purchase made on another screen shows once
        // the user comes back.
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getMyAmount(App.myAccount.data.sid)
                .enqueue(new retrofit2.Callback<MyLeBiBean>() {
                    @Override
                    public void onResponse(Call<MyLeBiBean> call, retrofit2.Response<MyLeBiBean> response) {
                        try {
                            if (response.body().getCode() == 200) {
                                // Stores pointcard as a string and posts the account, which
                                // reaches onEventMainThread(Account) and redraws the coin label.
                                App.myAccount.data.amount = response.body().getData().getPointcard() + "";
                                EventBus.getDefault().post(App.myAccount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyLeBiBean> call, Throwable t) {

                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.ENABLE_DATA_DOT)
            MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }


    private void showLebi(String lebi) {
        // Passes the amount in c_F8E71C and then the fixed coin text in c_ffffff through the same
        // call sequence that showCouponCount uses.
        mTvLebi.b();
        mTvLebi.a(new BabushkaText.a.a_2(lebi)
                .a(getResources().getColor(R.color.c_F8E71C)).a());
        mTvLebi.a(new BabushkaText.a.a_2("乐币").a(getResources().getColor(R.color.c_ffffff)).a());
        mTvLebi.a();
    }

    private void showCouponCount(int count) {
        mTvCouponCount.b();
        mTvCouponCount.a(new BabushkaText.a.a_2(String.valueOf(count)).a(getResources().getColor(R.color.c_F8E71C)).a());
        mTvCouponCount.a(new BabushkaText.a.a_2("优惠券可用").a(getResources().getColor(R.color.c_ffffff)).a());
        mTvCouponCount.a();
    }

    private void showMessageCount(int count) {

        // Only positive counts are shown; zero or a negative count hides the view entirely.
        if (count > 0) {
            tv_message_count.setVisibility(View.VISIBLE);
            tv_message_count.b();
            tv_message_count.a(new BabushkaText.a.a_2(String.valueOf(count)).a(getResources().getColor(R.color.c_F8E71C)).a());
            tv_message_count.a(new BabushkaText.a.a_2("条未读消息").a(getResources().getColor(R.color.c_ffffff)).a());
            tv_message_count.a();
        } else {
            tv_message_count.setVisibility(View.GONE);
        }
    }


    private void showVipExpiry(String date) {
        mTvVipTime.b();
        // Unlike the coin and coupon labels, the fixed text comes first here and the date second.
        mTvVipTime.a(new BabushkaText.a.a_2("有效期至").a(getResources().getColor(R.color.c_ffffff)).a());
        mTvVipTime.a(new BabushkaText.a.a_2(date).a(getResources().getColor(R.color.c_F8E71C)).a());
        mTvVipTime.a();
    }


    public void onEventMainThread(Integer event) {
        int type = event;
        // The Integer is unboxed; only EVENT_MAIN_FLUSH_DOT_REFRESH is handled, and it re-reads
        // the stored per-user count instead of trusting any value carried by the event.
        if (type == MyConstants.EVENT_MAIN_FLUSH_DOT_REFRESH) {
            showMessageCount((int) SPUtils.get(App.mContext, "message_red_dot_count" + App.myAccount.data.user_id, 0));
        }
    }


}
