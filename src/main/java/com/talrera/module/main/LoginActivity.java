/*
 * Login screen that picks which sign-in buttons to show from App.downLoadUrl, asks for phone and
 * storage permissions, and signs the user in through one of several providers: a WebViewActivity
 * result, MiCommplatform, SdkApi sign-on, or a ThirdPartyRespond event. Every path ends in
 * login(), which posts device and profile data through Retrofit. On success it stores the Account
 * in App.myAccount and the cache, then opens HomeActivity. The "unionId" and "login_type"
 * preferences saved by earlier logins let the screen retry the same provider automatically once
 * permissions are granted. A debug panel lets testers switch the server environment and log in
 * with a typed token.
 */
package com.talrera.module.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.inviteqrcode.InviteQrCodeContract;
import com.talrera.module.inviteqrcode.QRCodeBaseInfo;
import com.talrera.module.myinfo.about.UserAgreementActivity;
import com.talrera.net.NetCallback;
import com.talrera.net.im.IMClient;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.Preferences;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_login)
    EditText etLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_id_login)
    LinearLayout llIdLogin;
    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;
    @BindView(R.id.iv_wx)
    View ivWx;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.iv_xiaomi)
    ImageView ivXiaomi;
    @BindView(R.id.tv_send_xiaomi)
    Button tvSendXiaomi;
    @BindView(R.id.iv_channelLogo)
    ImageView ivChannelLogo;
    /**
     * Trimmed text of et_login, kept current by afterTextChanged; the tv_send debug login refuses
     * to run while it is empty.
     */
    private String wechatToken;
    private int loginMode = 1; //6 微信登录
    /**
     * Profile values filled by the wechat branch of onEventMainThread and sent by login(); on
     * every other path sex stays empty.
     */
    private String openId = "", nickname = "", sex = "", unionId = "", avatar = "";
    /**
     * Location values stay null until a wechat event supplies them, and login() passes them on as
     * they are.
     */
    private String country, province, city;
    /**
     * One array serves both the click guard in onViewClicked and onHuaweiLoginClick, and the
     * requests in requestPhonePermissions and checkPermissionAndLogin.
     */
    String permissions[] = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Opens this screen with a plain explicit Intent, carrying no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a string of count characters. For each position a coin flip picks a letter or a
     * digit, and a letter flips again between the 65 and 97 bases, so it falls in A–Z or a–z. For
     * example, count 3 can yield "a7Q"; a count of 0 or less yields an empty string.
     */
    public static String randomString(int count) {
        String randomString = "";
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                randomString += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                randomString += String.valueOf(random.nextInt(10));
            }
        }
        return randomString;
    }

    /**
     * Passes every touch straight to the superclass unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        ivWx.requestFocus();
        FlavorHelper.connectFlavor(this);
        // The environment radio group and token panel are shown, and onCheckedChanged is wired,
        // only when AppConfig.IS_SHOW_LOG is set.
        if (AppConfig.IS_SHOW_LOG) {
            llLogin.setVisibility(View.VISIBLE);
            rg.setOnCheckedChangeListener(LoginActivity.this);
        } else {
            llLogin.setVisibility(View.GONE);
        }
        // iv_xiaomi stays only on the "xiaomitv.com" build. The next check shows it again on
        // "haixintv.com", where it becomes the SdkApi login button and iv_wx is hidden.
        if (!TextUtils.equals("xiaomitv.com", App.downLoadUrl)) {
            ivXiaomi.setVisibility(View.GONE);
        }
        //海信电视登录
        if (TextUtils.equals("haixintv.com", App.downLoadUrl)) {
            ivXiaomi.setVisibility(View.VISIBLE);
            ivWx.setVisibility(View.GONE);
            ivXiaomi.setImageResource(R.drawable.selector_haixin_login);
            ivXiaomi.requestFocus();
        }

        Preferences.init(App.mContext);

        View bn_huawei = findViewById(R.id.bn_huawei);
        View v_token = findViewById(R.id.v_token);
        // When isHuiawei holds, bn_huawei takes focus, HMSAgent.checkUpdate runs with its result
        // code only logged, and v_token is hidden. Otherwise bn_huawei is hidden and iv_wx takes
        // focus.
        boolean isHuiawei = "xiaomitv.com".equals("huaweitv.com");
        if (isHuiawei) {
            bn_huawei.requestFocus();
            HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
                @Override
                public void onResult(int rst) {
                    LogUtils.logInfo("华为升级：" + rst);
                    LogService.writeLog(LoginActivity.this, "华为升级：" + rst);

                }
            });
        } else {
            ivWx.requestFocus();
        }

        v_token.setVisibility(isHuiawei ? View.GONE : View.VISIBLE);
        bn_huawei.setVisibility(isHuiawei ? View.VISIBLE : View.GONE);

        bn_huawei.setOnClickListener(v -> onHuaweiLoginClick(v));
        tvPhoneLogin.setOnClickListener(v -> startActivity(new Intent(this, PhoneLoginActivity.class)));
        tv_xieyi.setOnClickListener(v -> startActivity(new Intent(this, UserAgreementActivity.class)));
        // A unionId saved by an earlier successful login() makes checkPermissionAndLogin replay
        // that login once permissions are granted. An empty one only triggers the permission
        // request.
        String unionId = (String) SPUtils.get(this, "unionId", "");


        checkPermissionAndLogin(unionId);
        // The channel logo is visible only on the "dangbei.com" build.
        if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
            ivChannelLogo.setVisibility(View.VISIBLE);
        } else {
            ivChannelLogo.setVisibility(View.GONE);
        }


    }

    /**
     * Handler for bn_huawei. It drops rapid repeat taps, and with permissions missing it only
     * requests them. Otherwise it hands sign-in to FlavorHelper.signInFlavor.
     */
    private void onHuaweiLoginClick(View v) {
        //华为登录
        if (APPUtils.isFastClick()) {
            return;
        }
        if (!AndPermission.hasPermissions(this, permissions)) {
            requestPhonePermissions();
            return;
        }
        LogUtils.logInfo("点击华为登陆");
        FlavorHelper.signInFlavor(this);

    }

    /**
     * Requests the permissions array on API 23 and above and does nothing on older releases.
     * Granting has no follow-up here, so the user must tap the login button again.
     */
    private void requestPhonePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A denial whose first entry is READ_PHONE_STATE on API 29 or later is
                            // accepted silently. Any other denial opens a dialog: position 1 asks
                            // again, so the user can loop until granted, and position 0 just
                            // closes it.
                            if (TextUtils.equals(permissions.get(0), Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT > 28) {

                            } else {
                                DialogUtils.showTwoBtnSimpleDialog(LoginActivity.this, getString(R.string.refuse_ime), "", "去授权", new DialogUtils.DialogSelectListener() {
                                    @Override
                                    public void onSelected(EasyDialog dlg, int position) {


                                        switch (position) {
                                            case 0:

                                                break;
                                            case 1:
                                                requestPhonePermissions();
                                                break;
                                        }
                                        dlg.dismissDialog();
                                    }
                                });
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .start();
        }
    }

    /**
     * Same request flow as requestPhonePermissions, but a grant replays the saved login.
     * login_type chooses the provider: 1 runs loginXiaomi, 2 runs "huawei", and any other value,
     * including the default 0, runs "weixin" with the saved unionId.
     */
    private void checkPermissionAndLogin(String unionId) {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (TextUtils.equals(permissions.get(0), Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT > 28) {

                            } else {
                                DialogUtils.showTwoBtnSimpleDialog(LoginActivity.this, getString(R.string.refuse_ime), "", "去授权", new DialogUtils.DialogSelectListener() {
                                    @Override
                                    public void onSelected(EasyDialog dlg, int position) {


                                        switch (position) {
                                            case 0:

                                                break;
                                            case 1:
                                                // Retrying re-enters this method with the same
                                                // unionId, so a later grant still triggers the
                                                // automatic login.
                                                checkPermissionAndLogin(unionId);
                                                break;
                                        }
                                        dlg.dismissDialog();
                                    }
                                });
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onAction(List<String> permissions) {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            // With no saved unionId nothing happens, and the user must pick a
                            // login button.
                            if (!TextUtils.isEmpty(unionId)) {
                                int login_type = (int) SPUtils.get(LoginActivity.this, "login_type", 0);
                                if (login_type == 1) {
                                    loginXiaomi();
                                } else if (login_type == 2) {
                                    login("huawei", unionId, "", "");
                                } else {
                                    login("weixin", unionId, "", "");
                                }
                            }
                        }
                    })
                    .start();
        } else {
            // Below API 23 there is no runtime request, so the saved-login replay runs at once
            // with the same provider choice as the granted branch.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (!TextUtils.isEmpty(unionId)) {
                int login_type = (int) SPUtils.get(this, "login_type", 0);
                if (login_type == 1) {
                    loginXiaomi();
                } else if (login_type == 2) {
                    login("huawei", unionId, "", "");
                } else {
                    login("weixin", unionId, "", "");
                }
            }
        }

    }

    /**
     * Builds a display name for SdkApi logins: the "海信" prefix, one uppercase letter, then
     * nextInt(99999) padded to five digits. For example 42 becomes "00042", so the number part
     * ranges from 00000 to 99998 and a result looks like "海信K00042".
     */
    public  String generateRandomName() {
        // 定义范围内的大写字母
        char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        // 创建随机数生成器
        Random random = new Random();

        // 生成前缀
        String prefix = "海信";

        // 生成随机大写字母
        String randomLetter = String.valueOf(letters[random.nextInt(letters.length)]);

        // 生成随机数字，确保长度为5
        String randomNumbers = String.format("%05d", random.nextInt(99999));

        // 拼接前缀、随机大写字母和随机数字
        return prefix + randomLetter + randomNumbers;
    }
    /**
     * Fetches SdkApi sign-on info on a new thread. A non-null bundle records login_type 3 and logs
     * in as "hisenseTv" with its CustomerId. On failure, needCallOpenLogin decides the next step:
     * true (from the button) opens the interactive SdkApi login, and false (the silent attempt
     * from onStart) only hides the progress.
     */
    private void loginHisense(boolean needCallOpenLogin) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkApi.getInstance().getSignonInfo(new ResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (bundle != null) {
                            dismissLoadingProgress();
                            SPUtils.put(LoginActivity.this, "login_type", 3);


                            String userId = bundle.getString("CustomerId");
                            login("hisenseTv", userId + "", generateRandomName(), "");


                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        try {
                            if (needCallOpenLogin) {
                                SdkApi.getInstance().login(new ResultCallback() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        dismissLoadingProgress();
                                        if (bundle != null) {
                                            SPUtils.put(LoginActivity.this, "login_type", 3);


                                            String userId = bundle.getString("CustomerId");
                                            login("hisenseTv", userId + "", generateRandomName(), "");


                                        }
                                    }

                                    @Override
                                    public void onFailure(String message, int code) {
                                        dismissLoadingProgress();
                                        // Shows the error code followed directly by the message,
                                        // so code 5 with "fail" reads "5fail".
                                        Toast.makeText(getApplicationContext(), code + message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                dismissLoadingProgress();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen starts on the "haixintv.com" build, a silent sign-on is tried with
        // the progress shown.
        if (TextUtils.equals("haixintv.com", App.downLoadUrl)) {
            showLoadingProgress();
            loginHisense(false);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While MyContext.maintain is set, resuming sends the app to WelcomeActivity in a new
        // task, clearing this activity and every other one in the task.
        if (MyContext.maintain) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
    }

    /**
     * Starts the MiCommplatform login. Only result code 0 proceeds: it records login_type 1 so
     * checkPermissionAndLogin can replay this provider, then calls login with "miTv", the uid as a
     * string and the nickname. Every other code is only logged.
     */
    private void loginXiaomi() {
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:// 登陆成功
                        long uid = accountInfo.getUid();
                        String nikename = accountInfo.getNikename();
                        String sessionId = accountInfo.getSessionId();
                        SPUtils.put(LoginActivity.this, "login_type", 1);
                        login("miTv", uid + "", nikename, "");
                        LogUtils.logDebug("登录成功");
                        break;
                    case -12: // 用户取消登陆
                        LogUtils.logDebug("取消登录");
                        break;
                    case -102: // 登陆失败
                        LogUtils.logDebug("登录失败");
                        break;
                    case -18006://正在登陆
                        LogUtils.logDebug("登录正在进行中");
                        break;
                    default:
                        LogUtils.logDebug("登录失败");
                        break;
                }
            }
        });
    }

    /**
     * Receives third-party sign-in results. Any code other than 1 hides the progress and stops.
     * For wechat, the user profile fills the fields, with sex 1 mapped to "male" and anything else
     * to "female". Any other platform only hides the progress.
     */
    public void onEventMainThread(ThirdPartyRespond thirdPartyRespond) {
        LogUtils.logInfo("第三方登录 主界面回调：" + thirdPartyRespond.toString());
        if (thirdPartyRespond.getCode() != 1) {
            Logger.i("login 登录失败");
            dismissLoadingProgress();
            return;
        }
        switch (thirdPartyRespond.getPlatform()) {
            case wechat:
                nickname = thirdPartyRespond.getUser().getNick();
                openId = thirdPartyRespond.getUser().getOpenId();
                sex = thirdPartyRespond.getUser().getSex() == 1 ? "male" : "female";
                avatar = thirdPartyRespond.getUser().getAvatar();
                loginMode = 6;
                unionId = thirdPartyRespond.getUser().getUnionId();
                country = thirdPartyRespond.getUser().getCountry();
                province = thirdPartyRespond.getUser().getProvince();
                city = thirdPartyRespond.getUser().getCity();

                // These must be saved before login() runs, because login() reads the token and
                // openid from SPUtils, not from fields.
                SPUtils.put(this, "access_token", thirdPartyRespond.getUser().getAccessToken());
                SPUtils.put(this, "openid", thirdPartyRespond.getUser().getOpenId());
                login("weixin", unionId, nickname, avatar);
                break;
            default:
                dismissLoadingProgress();
                break;

        }
    }

    /**
     * Posts the login request and, on a 200 code, makes the returned Account current. An empty
     * userId returns at once, with no request and no feedback. The IM connection is closed first;
     * a failure there is only printed and does not stop the login.
     */
    @Override
    public void login(String appName, String userId, String nickname, String avatar) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            IMClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device id sent is whatever string is stored under "message_red_dot", or empty if
        // nothing is stored.
        String deviceId = (String) SPUtils.get(this, "message_red_dot", "");
        Call<Account> accountCall = App.retrofit.create(LoginService.class).login("",
                SystemUtil.getIMEI(this),
                SystemUtil.getSystemModel(),
                deviceId,
                "",
                "Android",
                App.downLoadUrl,
                userId,
                appName,
                nickname,
                "",
                avatar,
                "",
                getString(R.string.my_app_name),
                App.curVersion,
                SystemUtil.getLocalMacAddressFromWifiInfo(this), //本地的MAC地址
                sex,
                country,
                province,
                city,
                (String) SPUtils.get(this, "access_token", ""),
                (String) SPUtils.get(this, "openid", ""));
        accountCall.enqueue(new retrofit2.Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                dismissLoadingProgress();
                LogUtils.logInfo(response.toString());
                if (response == null || response.body() == null) {
                    ToastUtils2.showToast(LoginActivity.this, "登录失败");
                    return;
                }

                // Order matters here. App.myAccount must be set before fetchInviteQrCode, which
                // reads its data.sid. The unionId is saved only after success, so a failed attempt
                // never becomes the auto-login target.
                if (((Account) response.body()).getCode() == 200) {
                    App.myAccount = (Account) response.body();

                    fetchInviteQrCode();

                    LogService.uploadLog(LoginActivity.this);

                    ACache.get(LoginActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                    navigateToHome();

                    SPUtils.put(LoginActivity.this, "unionId", userId);

                } else {
                    // The server message is shown as is unless it equals "OK", in which case the
                    // generic failure text is shown instead.
                    if (!(TextUtils.equals("OK", response.message()))) {
                        ToastUtils2.showToast(LoginActivity.this, response.message());
                    } else {
                        ToastUtils2.showToast(LoginActivity.this, "登录失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or parsing failures hide the progress and show the generic failure text;
                // nothing is retried.
                dismissLoadingProgress();
                ToastUtils2.showToast(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * Requests the invite picture for the current account using App.myAccount.data.sid. When the
     * result and its data are non-null, it stores the invite code, picture and URL under "ivt_cd",
     * "ivt_qrcd" and "inviteqrcode_noid". Any other result is ignored, and errorId is never
     * consulted.
     */
    private void fetchInviteQrCode() {
        BaseCallBack<QRCodeBaseInfo> inviteQRCodeCallback = new BaseCallBack<QRCodeBaseInfo>() {


            @Override
            public void onResult(QRCodeBaseInfo qrCodeInfo, int errorId) {


                if (qrCodeInfo != null && qrCodeInfo.getData() != null) {
                    SPUtils.put(App.app, "ivt_cd", qrCodeInfo.getData().getInviteCode());
                    SPUtils.put(App.app, "ivt_qrcd", qrCodeInfo.getData().getInvitePicture());
                    SPUtils.put(App.app, "inviteqrcode_noid", qrCodeInfo.getData().getInviteURL());
                }
            }
        };
        Call<QRCodeBaseInfo> call = App.retrofit.create(InviteQrCodeContract.InviteService.class).getInvitePicture(App.myAccount.data.sid, getString(R.string.my_app_name), "android");
        call.enqueue(new NetCallback<>(inviteQRCodeCallback));

    }

    /**
     * Shared click handler. Rapid repeat taps are dropped, and without every permission a tap only
     * starts a permission request and must be repeated.
     */
    @OnClick({R.id.tv_send, R.id.tv_send_xiaomi, R.id.iv_wx, R.id.iv_xiaomi})
    public void onViewClicked(View view) {
        if (APPUtils.isFastClick()) {
            return;
        }
        if (!AndPermission.hasPermissions(this, permissions)) {
            requestPhonePermissions();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_wx:
                // This WebViewActivity's result returns to onActivityResult under request code
                // 1002, where its unionId extra drives login().
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.WX_LOGIN_ADDRESS);
                startActivityForResult(intent, 1002);
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(this, "login_wechat");
                }
                break;
            case R.id.iv_xiaomi:
                // On the "haixintv.com" build this button runs the interactive SdkApi login
                // instead, and no analytics event is sent.
                if (TextUtils.equals("haixintv.com", App.downLoadUrl)) {
                    showLoadingProgress();
                    loginHisense(true);
                    return;
                }
                loginXiaomi();
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(this, "login_xiaomi");
                }
                break;
            // Debug login. It needs a typed token and a chosen environment, then logs in as
            // "weixin" with the token as unionId and a test nickname ending in a number from 0 to
            // 99.
            case R.id.tv_send:
                if (TextUtils.isEmpty(wechatToken)) {
                    ToastUtils2.showToast(this, "微信token不能为空");
                    break;
                }
                if (rg.getCheckedRadioButtonId() == -1) {
                    ToastUtils2.showToast(this, "大哥,请选择一个环境!");
                    break;
                }
                nickname = "测试人员" + new Random().nextInt(100);
                unionId = wechatToken;
                login("weixin", unionId, nickname, avatar);
                break;
            case R.id.tv_send_xiaomi:
                loginXiaomi();
                break;
        }
    }

    /**
     * Bound to TEXT_CHANGED despite its name, so wechatToken follows every keystroke.
     */
    @OnTextChanged(value = R.id.et_login, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        wechatToken = editable.toString().trim();
    }

    /**
     * Sets AppConfig.environment from the chosen button and saves its name under "environment".
     * rb0 and rb2 show the id-login panel, rb1 hides it, and rb3 leaves it unchanged.
     * switchEnvironment and initRetrofit then run for every id, including unmatched ones.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb0:
                AppConfig.environment = AppConfig.Environment.DEVELOP;
                llIdLogin.setVisibility(View.VISIBLE);
                SPUtils.put(this, "environment", "DEVELOP");
                break;
            case R.id.rb1:
                AppConfig.environment = AppConfig.Environment.SIMUOPER;
                llIdLogin.setVisibility(View.GONE);
                SPUtils.put(this, "environment", "SIMUOPER");
                break;
            case R.id.rb2:
                AppConfig.environment = AppConfig.Environment.TEST;
                llIdLogin.setVisibility(View.VISIBLE);
                SPUtils.put(this, "environment", "TEST");
                break;
            case R.id.rb3:
                AppConfig.environment = AppConfig.Environment.OPERATION;
                SPUtils.put(this, "environment", "OPERATION");
                break;
            default:
                break;
        }
        AppConfig.switchEnvironment();
        AppConfig.initRetrofit();
    }

    /**
     * Closes this screen when a MsgEvent with what equal to 2010 arrives; every other value is
     * ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == 2010) {
            this.finish();
        }
    }

    /**
     * Finishing after starting HomeActivity removes the login screen from the back stack.
     */
    private void navigateToHome() {
        startActivity(new Intent(this, HomeActivity.class));

        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * Reports 0 to BaseActivity as the status colour value.
     */
    @Override
    protected int getStatusColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the 1002 request from the iv_wx button is handled. Its "unionId", "platNick" and
        // "platAvatar" extras go straight into login(), which ignores an empty unionId.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            login("weixin", data.getStringExtra("unionId"), data.getStringExtra("platNick"), data.getStringExtra("platAvatar"));

        }
    }
}
