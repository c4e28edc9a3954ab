/*
 * Gives the app's activities a shared lifecycle. onCreate tints the status bar, inflates the
 * subclass layout, binds views and registers the activity with the app list, the event bus and a
 * connectivity receiver. For BaseView subclasses it also builds a Retrofit model and a presenter.
 * onResume and onPause report to the analytics and crash SDKs, and onResume drains queued tasks;
 * onDestroy undoes the registrations. Bus events such as turn notices, login conflicts, error
 * codes and game results are handled on the main thread, mostly only by the topmost or current
 * activity, and sign-out paths clear the account cached under "save_my_account_data".
 */
package com.talrera.module.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.ConflictInfo;
import com.talrera.bean.ErrorCode;
import com.talrera.bean.im.RewardWindow;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.NextUserRecvIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.PayAgentActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.kefu.KefuManager;
import com.talrera.module.main.DollGoalNoticeFragment;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginService;
import com.talrera.module.main.MainPlaceholder;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.MyInfoFragment;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.module.wawajiLive.GameState;
import com.talrera.module.wawajiLive.GiveUpKeepEntity;
import com.talrera.module.wawajiLive.RoomContract;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.im.IMClient;
import com.talrera.reconnect.ReconnectManager;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.DialogUtils;
import com.talrera.util.InstanceUtil;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.view.StatusBarTint;
import com.talrera.wawaji.mitv.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity的基类
 */
public abstract class BaseActivity<M, P extends BasePresenter> extends AppCompatActivity implements IUiListener {

    /**
     * Built once in initProgressDialog during onCreate; showProgress, dismissProgress and
     * onDestroy dereference it, so they must not run before onCreate.
     */
    private EasyDialog progressDialog;
    /**
     * The two rotations start 50 ms after the dialog shows and are cleared in dismissProgress.
     */
    private Animation operatingAnim1;
    private Animation operatingAnim2;
    private ImageView iv_loading1;
    private ImageView iv_loading2;

    /**
     * Created lazily by getApi and reused for the rest of this activity's life.
     */
    private DollService mDollService;

    /**
     * 在onResume中执行的待执行任务
     */
    private List<Runnable> mPengingTask;
    /**
     * Set only when this activity implements BaseView; otherwise it stays null.
     */
    protected M mModel;
    /**
     * Comes from InstanceUtil.getInstance(this, 1) and may be null, in which case setMV is skipped
     * and subclasses must null-check.
     */
    protected P mPresenter;
    private Handler catchHandler = new Handler();
    /**
     * Holds the request code of the last QQ result (10104 or 10103); handleRespond reads it to
     * pick qzone or qq.
     */
    private int qShareRequestCode;
    /**
     * Floating overlay inflated from float_red_window and attached hidden in onCreate, so
     * subclasses only toggle its visibility.
     */
    View rlPeopleInfo;

    @SuppressLint({"MissingSuperCall", "SuspiciousIndentation"})
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Any exception while saving the account is logged and swallowed, so saving state
            // never crashes the activity.
            outState.putSerializable("Account", App.myAccount);
            LogService.writeLog(this, String.format("出现:%s - onSaveInstanceState, myAccount = %s", this.toString(), App.myAccount == null ? "null" : App.myAccount.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            LogService.writeLog(this, String.format("出现异常:%s - onSaveInstanceState, %s", this.toString(), e.getMessage()));
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // The account is rebuilt from the JSON that login caches in ACache, not from the
            // bundle key written in onSaveInstanceState.
            App.myAccount = JSON.parseObject(ACache.get(this).getAsString("save_my_account_data"), Account.class);

            LogService.writeLog(this, String.format("进入:%s - onRestoreInstanceState, myAccount = %s", this.toString(), App.myAccount == null ? "null" : App.myAccount.toString()));
            //如果sid失效，退出登录
            if (App.myAccount == null || App.myAccount.data == null || TextUtils.isEmpty(App.myAccount.data.sid)) {
                LogService.writeLog(this, String.format("进行退出登陆，到登陆界面重新登陆"));
                ACache.get(App.mContext).remove("save_my_account_data");
                IMClient.disconnect();
                KefuManager.logout();
                App.cleanAndKick(this);
                App.isSwicthAccount = true;
                MyContext.gameState = new GameState();
                SPUtils.remove(this, "unionId");
                SPUtils.remove(this, "login_type");
                SPUtils.remove(this, MyConstants.MY_LOGIN_PHOIE);
                MyInfoFragment.reqLogout(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogService.writeLog(this, String.format("出现异常:%s - onRestoreInstanceState, %s", this.toString(), e.getMessage()));
        }

    }

    /**
     * onResume生命周期的处理
     */
    @Override
    protected void onResume() {
        // super.onResume is wrapped so an exception there is printed and the rest of the resume
        // work still runs.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MiStatInterface.recordPageStart(this, "BaseActivity");
        MyContext.onResume(this);
        // Any resume clears the kick flag that the ConflictInfo handler may have set.
        if (MyContext.beenKickOut) {
            MyContext.beenKickOut = false;
        }
        Bugtags.onResume(this);
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onResume(this);
        }

        // Queued tasks run in insertion order, and each is removed right after it runs, so a task
        // added through addPengingTask runs exactly once, on the first resume after it was queued.
        if (mPengingTask != null) {

            ListIterator iterator = mPengingTask.listIterator();
            while (iterator.hasNext()) {
                ((Runnable) iterator.next()).run();
                iterator.remove();
            }
        }

        // The after-play flag is dropped on resuming any activity except WaWaLiveRoomActivity, so
        // it survives only while the live room comes back to the front.
        if (MyContext.showAfterPlayDialog && !(this instanceof WaWaLiveRoomActivity))
            MyContext.showAfterPlayDialog = false;


        LogService.writeLog(this, this.getClass().toString() + "-onResume");
        LogUtils.logInfo(this.getClass().toString() + "-onResume");

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The super result is kept and returned unchanged; Bugtags only observes the event
        // afterwards.
        boolean handled = super.dispatchTouchEvent(ev);
        Bugtags.onDispatchTouchEvent(this, ev);
        return handled;
    }

    /**
     * onPause生命周期的处理
     */
    @Override
    protected void onPause() {
        // Mirrors onResume: the page timing started there is ended here for each SDK.
        super.onPause();
        MiStatInterface.recordPageEnd();
        MyContext.onPause(this);
        Bugtags.onPause(this);
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onPause(this);
        }

        LogService.writeLog(this, this.getClass().toString() + "-onPause");
        LogUtils.logInfo(this.getClass().toString() + "-onPause");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint is applied before the layout is set; getStatusColor returns 0 unless a subclass
        // overrides it.
        new StatusBarTint(this).setStatusBarColor(getStatusColor());
        // The layout must exist before ButterKnife.bind and the toolbar lookup below.
        setContentView(getContentView());
        MyContext.init(this);
        ButterKnife.bind(this);
        // Registers in App.myActivities, which checkActivityIsOnTop reads; App.remove in onDestroy
        // takes it out again.
        App.addActivity(this);
        try {
            App.appInfo = new MiAppInfo();
            App.appInfo.setAppId("YOUR_MI_APP_ID");
            App.appInfo.setAppKey("YOUR_MI_APP_KEY");
            // An init failure is logged and the activity continues without the SDK.
            MiCommplatform.Init(this, App.appInfo);

        } catch (Exception e) {
            e.printStackTrace();
            LogService.writeLog(this, String.format("出现异常:%s - MiCommplatform.Init, %s", this.toString(), e.getMessage()));
        }
        // Registration makes every onEventMainThread method here and in subclasses receive posted
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Only BaseView subclasses get a model and presenter, so others keep mModel and mPresenter
        // null.
        if (this instanceof BaseView) {
            mModel = buildM();
            mPresenter = (P) InstanceUtil.getInstance(this, 1);
            // The presenter gets view, model and context before initData runs, and the progress
            // dialog is also built before it, so subclasses can use both in initData.
            if (mPresenter != null) mPresenter.setMV(this, mModel, this);
        }
        //init progress dialog
        initProgressDialog();
//初始化数据
        initData();


        /**注册广播用来接受网络状态改变**/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so handleNetwork typically runs once right
        // after registration; onDestroy unregisters the receiver.
        registerReceiver(iReceiver, intentFilter);

        //设置Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar skip action bar setup entirely.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        rlPeopleInfo = View.inflate(this, R.layout.float_red_window, null);
        rlPeopleInfo.setVisibility(View.GONE);
        // Wrap-content params keep the overlay at its natural size above the subclass layout.
        addContentView(rlPeopleInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    }

    /**
     * 如果使用内置的Toolbar，菜单点击监听的回调
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow behaves like the back key, and true is returned for every item,
        // so no item falls through to other handlers.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private BroadcastReceiver iReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                handleNetwork();
            }
        }
    };

    /**
     * 网络状态改变时调用
     */
    private void handleNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = connectivityManager.getActiveNetworkInfo();

        // A usable network is only logged, while a loss is logged and toasted. Every live
        // BaseActivity registers its own receiver, and the isTopActivity check keeps the toast to
        // the front one.
        if (net != null && net.isAvailable()) {

            LogService.writeLog(App.mContext, "网络已正常连接");
            return;
        } else {
            if (isTopActivity(this))
                ToastUtils2.showToast(this, "网络开了点小差,请检查网络");

            LogService.writeLog(App.mContext, "网络已断开连接");
            return;

        }

    }


//通过反射拿到正确的M 再进行初始化

    public M buildM() {
        // For class Foo extends BaseActivity<FooApi, FooPresenter>, the generic superclass is
        // BaseActivity<FooApi, FooPresenter>, argument 0 is FooApi, and Retrofit returns a proxy
        // for it. The subclass must extend BaseActivity directly with concrete type arguments, or
        // the ParameterizedType cast fails.
        return (M) App.retrofit.create((Class) ((ParameterizedType) this.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0]);
    }


    /**
     * 提供获取布局文件ID
     *
     * @return 在该方法中设置布局文件，返回其布局文件的ID
     */
    protected abstract int getContentView();

    /**
     * 状态栏颜色
     */
    protected int getStatusColor() {
        // Default colour passed to StatusBarTint; subclasses override it to tint the status bar.
        return 0;
    }

    /**
     * 初始化数据，方法在onCreate中调用
     */
    protected abstract void initData();


    /**
     * 初始化Dialog
     */
    private void initProgressDialog() {
        // The loading views are looked up from this dialog's own layout, not the activity layout.
        progressDialog = new EasyDialog(this, R.layout.base_waiting_progress_toast, false);

        iv_loading1 = (ImageView) progressDialog.getView(R.id.iv_loading1);
        operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim1);
        LinearInterpolator lin1 = new LinearInterpolator();
        // A linear interpolator keeps each spin at constant speed instead of easing in and out.
        operatingAnim1.setInterpolator(lin1);

        iv_loading2 = (ImageView) progressDialog.getView(R.id.iv_loading2);
        operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim2);
        LinearInterpolator lin2 = new LinearInterpolator();
        operatingAnim2.setInterpolator(lin2);

    }


    /**
     * 显示Loading
     */
    public void showLoadingProgress() {
        // Alias of showProgress, kept so callers can use either name.
        showProgress();
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoadingProgress() {
        // Alias of dismissProgress.
        dismissProgress();
    }


    /**
     * 显示Loading框
     */
    public void showProgress() {
        // Logs whether the dialog was already visible before it is shown again.
        LogUtils.logDebug("SSSSSStart " + progressDialog.isShowing());
        progressDialog.showDialog();

        // The animations start 50 ms after showDialog on a Handler bound to the calling thread,
        // which must have a looper, normally the main thread. The null checks cover a dialog
        // layout without the image views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_loading2 != null)
                    iv_loading2.startAnimation(operatingAnim2);
                if (iv_loading1 != null)
                    iv_loading1.startAnimation(operatingAnim1);
            }
        }, 50);

    }

    /**
     * 隐藏Loading框
     */
    public void dismissProgress() {

        // Each step has its own try, so a failure clearing one animation does not stop the dialog
        // from being dismissed.
        try {
            if (iv_loading1 != null) {
                iv_loading1.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (iv_loading2 != null) {
                iv_loading2.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            progressDialog.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismissProgress skips a finishing activity, so the loading window is dismissed directly.
        if (progressDialog.isShowing()) {
            progressDialog.getDialog().dismiss();
        }

        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        App.remove(this);
        // Matches registerReceiver in onCreate.
        unregisterReceiver(iReceiver);
        // Removes this activity from ReconnectManager's listeners.
        ReconnectManager.getInstance().unregister(this);
    }

    /**
     * 判断该Activity是否在自身Activity栈的栈顶
     */
    protected boolean checkActivityIsOnTop(Activity activity) {


        // Only the last entry of App.myActivities is compared, and every loop pass repeats the
        // same test, so the result is true exactly when the activity was the most recently added;
        // an empty list gives false.
        if (App.myActivities.size() > 0) {

            for (int i = 0; i < App.myActivities.size(); i++) {
                if (App.myActivities.get(App.myActivities.size() - 1).equals(activity)) {
                    return true;
                }
            }


        }


        return false;


    }


    //轮到自己上机时弹出选择框：放弃或进入房间
    public void onEventMainThread(final NextUserRecvIq nextUserIq) {
        if (nextUserIq == null) return;
        // Ignored unless an account with a sid is loaded.
        if (App.myAccount == null || TextUtils.isEmpty(App.myAccount.data.sid))
            return;
        // Only the activity MyContext reports as current shows the turn prompt, so one notice
        // gives one dialog.
        if (MyContext.isCurrentAct(this)) {

            // No dialog appears when req equals MyConstants.MY_ENTER_ROOMID and this is already
            // WaWaLiveRoomActivity.
            if ((TextUtils.equals(nextUserIq.query.req, MyConstants.MY_ENTER_ROOMID) && WaWaLiveRoomActivity.class.equals(this.getClass()))) {
            } else
                DialogUtils.showMyTrunDialog(BaseActivity.this, new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog dialog, int posotion) {
                        // Option 0 refuses the turn, option 1 enters the room, option 2 only
                        // closes the prompt.
                        switch (posotion) {
                            case 0:
                                App.retrofit.create(RoomContract.RoomApi.class).refuseGame(App.myAccount.data.sid, nextUserIq.query.req).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {

                                    @Override
                                    public void onResult(BaseEntity<GiveUpKeepEntity> response, int errCode) {

                                        // Live info is cleared and the list refresh posted
                                        // whatever errCode comes back.
                                        MyContext.gameState.clearLiveInfo();
                                        EventBus.getDefault().post(MyConstants.EVENT_WWJ_LIST_FLUSH);


                                    }
                                }));


                                break;
                            case 1:

                                // Entering needs the liveInfo saved earlier in gameState; without
                                // it the choice does nothing. The room id and, if present, the
                                // game sid come from the notice.
                                if (MyContext.gameState.liveInfo != null) {
                                    WaWaListInfo waWaListInfo = MyContext.gameState.liveInfo;

                                    waWaListInfo.setRoomId(nextUserIq.query.req);
                                    if (!TextUtils.isEmpty(nextUserIq.query.game_sid)) {
                                        waWaListInfo.setGame_sid(nextUserIq.query.game_sid);
                                    }
                                    waWaListInfo.setStart(true);
                                    Intent intent = new Intent(BaseActivity.this, WaWaLiveRoomActivity.class);
                                    intent.putExtra("info", waWaListInfo)
                                            .putExtra("start", true);
                                    BaseActivity.this.startActivity(intent);
                                    // Cleared after the room is started so a later notice cannot
                                    // reuse this room's info.
                                    MyContext.gameState.clearLiveInfo();
                                }

                                break;
                            case 2:
                                break;
                        }
                    }
                });


        }

    }

    /**
     * No-op here; subclasses may override it to handle the event.
     */
    public void onEventMainThread(RewardWindow rw){

    }
    public void onEventMainThread(RedPacketIq r){

    }

    public void onEventMainThread(String string){

    }

    /**
     * Only the top activity reacts, so one conflict gives one toast and one teardown.
     */
    public void onEventMainThread(ConflictInfo info) {

        if (isTopActivity(this) && info != null && info.isConflict()) {
            MyContext.beenKickOut = true;
            handleInvalid("您的帐号已在别处登录,请仔细检查登录环境");
        }


    }

    /**
     * Resets the kick flag and then runs the common sign-out path.
     */
    private void handleInvalid(String err_msg) {
        String mPhone = (String) SPUtils.get(App.mContext, MyConstants.MY_LOGIN_PHOIE, "");

        MyContext.beenKickOut = false;
        handleKickOrInvalid(err_msg);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void login(final String phone, String address, String Name, final String icon_url) {
        // Without an address no request is sent.
        if (TextUtils.isEmpty(address)) return;
        String message_red_dot = (String) SPUtils.get(this, "message_red_dot", "");
        App.retrofit.create(LoginService.class).login("", SystemUtil.getIMEI(this), SystemUtil.getSystemModel(), message_red_dot, "", "Android", App.downLoadUrl, address, phone, Name, "", icon_url, "", getString(R.string.my_app_name), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(this), "", "", "", "", (String) SPUtils.get(this, "access_token", ""), (String) SPUtils.get(this, "openid", "")).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {

                LogUtils.logInfo(response.toString());

                // Only a code of 200 is accepted; any other reply and network failures are dropped
                // without feedback.
                if (response != null && response.body() != null && response.body().getCode() == 200) {


                    App.myAccount = response.body();

                    // This cached JSON is what onRestoreInstanceState reloads after process death.
                    ACache.get(BaseActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                    // connectSSL declares InterruptedException and is run on a new thread, keeping
                    // it off the UI thread; its errors are only printed.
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
                }

            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {

            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * 处理被踢掉或账号失效的通知信息
     *
     * @param msg 提示信息
     */
    private void handleKickOrInvalid(String msg) {
        // Everything happens only for the top activity, so other live activities ignore the same
        // kick.
        if (isTopActivity(this)) {
            ToastUtils2.showToast(this, msg);
            ACache.get(this).remove("save_my_account_data");
            IMClient.disconnect();
            App.cleanAndKick(BaseActivity.this);
            KefuManager.logout();
            SPUtils.remove(this, "unionId");
        }
    }

    /**
     * Asks ActivityManager for the single top task and tests whether its top class name contains
     * this activity's simple name.
     */
    private boolean isTopActivity(Activity activity) {
        // 判断该Activity是否在栈顶
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        // The match is by substring, so a top class named com.talrera.x.MyHomeActivity also
        // matches an activity whose simple name is HomeActivity.
        return rti.get(0).topActivity.getClassName().contains(activity.getClass().getSimpleName());
    }

    public void onEventMainThread(ErrorCode errorCode) {
        if (isTopActivity(this)) {
            if (errorCode == null) return;
            // Code 302 posts MainPlaceholder, 304 signs out, 300 toasts the server message; other
            // codes are ignored.
            if (errorCode.getCode() == 302) {
                EventBus.getDefault().post(new MainPlaceholder());
            } else if (errorCode.getCode() == 304) {
                handleKickOrInvalid("登录失效,请重新登录");
            } else if (errorCode.getCode() == 300) {
                Toast.makeText(this, errorCode.msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void setViewVisible(View view, boolean visible) {
        // GONE removes the view from layout, not just from sight.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule over any number of views; an empty call does nothing.
     */
    public void showView(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    protected void addPengingTask(Runnable runnable) {
        // The list is created on first use; tasks wait for the next onResume, even if the activity
        // is already resumed.
        if (mPengingTask == null)
            mPengingTask = new ArrayList<Runnable>();

        mPengingTask.add(runnable);
    }


    public void loadingImmediately() {

    }

    public void onEventMainThread(ActivityCompat c) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes go to Tencent.onActivityResultData, which reports back
        // through the IUiListener methods below.
        if (requestCode == 10104 || requestCode == 10103) {
            qShareRequestCode = requestCode;
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    public DollService getApi() {
        // One proxy per activity, built on first call.
        if (mDollService == null) {
            mDollService = App.retrofit.create(DollService.class);
        }
        return mDollService;
    }

    public void onEventMainThread(GameResultIq v) {
        // A notice shows only for a successful hit, while the app is shown and this activity is
        // current.
        if (v == null || v.hit == null || !v.hit.ret) return;

        if (!MyContext.isAppShown() || !MyContext.isCurrentAct(this)) return;

        // Activities listed in this array never show the notice.
        for (Class c : new Class[]{WebViewActivity.class}) {
            if (getClass().equals(c)) return;
        }
        DollGoalNoticeFragment f = DollGoalNoticeFragment.newInstance(v.hit);
        f.showIn(this);
    }

    public void jump(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) return;
        if (targetUrl.startsWith("app://")) {
            if (targetUrl.contains("myWallet")) {
                startActivity(new Intent(this, BuyCoinNewActivity.class));
            } else if (targetUrl.contains("mydolls")) {
                Intent home = new Intent(this, HomeActivity.class);
                home.putExtra("pos", 1);
                startActivity(home);
            } else if (targetUrl.contains("invitePage")) {
                startActivity(new Intent(this, InviteQRCodeActivity.class));
            } else if (targetUrl.contains("jump_dollpage")) {
                Intent home = new Intent(this, HomeActivity.class);
                home.putExtra("pos", 0);
                startActivity(home);
            } else if (targetUrl.contains("myVipPage")) {
                startActivity(new Intent(App.mContext, NewVipActivity.class));
            } else if (targetUrl.contains("couponPage")) {
                startActivity(new Intent(this, CouponActivity.class));
            } else if (targetUrl.contains("myReward")) {

            } else if (targetUrl.contains("machineInfo?roomId")) {
                String roomID = targetUrl.substring(targetUrl.lastIndexOf("=") + 1);
                WaWaListInfo info = new WaWaListInfo();
                info.setRoomId(roomID);
                WaWaLiveRoomActivity.start(this, info);
            } else if (targetUrl.contains("dollRoomPage?dollId")) {
                WaWaListTVActivity.start(this, targetUrl.substring(targetUrl.lastIndexOf("=") + 1));
            } else if (targetUrl.contains("payAgent")) {
                startActivity(new Intent(this, PayAgentActivity.class));
            }
        } else {
            WebViewActivity.toWebView(this, targetUrl);
        }
    }

    @Override
    public void onComplete(Object o) {
        // Completion, cancel and error map to codes 1, 2 and 3 respectively.
        handleRespond(1, o.toString());
    }

    @Override
    public void onError(UiError uiError) {
        handleRespond(3, uiError.errorMessage);

    }

    @Override
    public void onCancel() {
        handleRespond(2, "cancel");

    }

    public void handleRespond(int code, String msg){
        ShareRespond shareRespond = new ShareRespond();
        // Code 10104 maps to qzone and anything else, including the initial 0, maps to qq.
        shareRespond.sharePlatform = (qShareRequestCode == 10104 ? ShareManager.SharePlatform.qzone : ShareManager.SharePlatform.qq);
        shareRespond.code = code;
        shareRespond.msg = msg;
        EventBus.getDefault().post(shareRespond);
    }


}
