/*
 * Drives an SMS-code phone screen with two modes, chosen by intent extras: logging in, or binding
 * a phone number to the account that is already signed in. Input is checked locally first.
 * Requesting a code starts a 60-second countdown on a Timer whose ticks are posted to the UI
 * thread. The submit button calls either the bind endpoint or the login endpoint. A successful
 * login replaces the global account in App, caches it, fetches invite data with the new session id
 * and opens HomeActivity. A successful bind updates the in-memory phone and then either closes the
 * screen or goes home.
 */
package com.talrera.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.BaseEntity;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.inviteqrcode.QRCodeBaseInfo;
import com.talrera.module.inviteqrcode.InviteQrCodeContract.InviteService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.CommonUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 登录界面
 */

public class PhoneLoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.bn_skip)
    TextView bnSkip;
    @BindView(R.id.ll_input)
    LinearLayout mLlInput;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.title)
    TextView title;
    private String pendingExtra = "";
    private boolean isBinding;//是否是绑定手机号
    /**
     * True when the screen only submits a phone binding: on success it finishes instead of going
     * home, and the skip button stays hidden.
     */
    private boolean isPureBind;

    @Override
    protected int getContentView() {
        return R.layout.ac_phone_login;
    }

    private String referrer = "";
    private String inviteCode = "";
    /**
     * Like referrer and extraParam, this stays empty on this screen and is passed unchanged into
     * the login request.
     */
    private String sourceTag = "";
    private String extraParam = "";

    @Override
    protected void initData() {
        Intent data = getIntent();
        isPureBind = data.getBooleanExtra("purebind", false);
        // A pure bind implies binding, so either extra puts the screen in bind mode. The title
        // then reads bind or change, depending on whether the account already has a phone.
        isBinding = data.getBooleanExtra("bind", false) | isPureBind;
        if (isBinding) {
            title.setText(TextUtils.isEmpty(App.myAccount.data.phone) ? "绑定手机号" : "修改手机号");
        }
        // Skip is shown only for a bind that is not pure. For example, bind=true with
        // purebind=false gives VISIBLE, while login mode and pure bind both give GONE.
        bnSkip.setVisibility(!(isBinding & !isPureBind) ? View.GONE : View.VISIBLE);
        if (isPureBind) {
            tvLogin.setText("提交");
        }
    }

    @OnClick({R.id.bn_skip, R.id.tv_code, R.id.tv_login, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_skip:
                goToHome();
                break;
            case R.id.tv_agreement:
                break;
            // The progress indicator shown here is dismissed in the send callback, not in this
            // branch.
            case R.id.tv_code:
                if (isPhoneValid()) {
                    showLoadingProgress();
                    sendVerifyCode();
                }
                break;
            case R.id.tv_login:
                // Each check shows its own toast when it fails, so nothing more is needed when it
                // returns false.
                if (isPhoneValid() && isCodeValid()) {
                    final String phone = mEtPhone.getText().toString();
                    String messageRedDot = mEtCode.getText().toString();
                    if (isBinding) {
                        showLoadingProgress();
                        // The bind call sends the current session id with the phone and the typed
                        // SMS code, so App.myAccount must already hold a signed-in account.
                        getApi().reqBindPhone(App.myAccount.data.sid, phone, messageRedDot).enqueue(new Tcallback() {
                            @Override
                            public void onCallback(Object document, int state) {
                                handleBindResult((BaseEntity<JSONObject>) document, state);
                            }

                            public void handleBindResult(BaseEntity<JSONObject> response, int state) {
                                PhoneLoginActivity.this.dismissLoadingProgress();
                                // Only a positive state counts as success. Otherwise the progress
                                // is dismissed and the user stays on this screen.
                                if (state > 0) {
                                    // Only the in-memory account is updated; nothing here writes
                                    // the phone to preferences.
                                    App.myAccount.data.phone = phone;
                                    if (isPureBind) {
                                        PhoneLoginActivity.this.finish();
                                    } else {
                                        goToHome();
                                    }
                                }
                            }
                        }.acceptNullData(true));
                        return;
                    }
                    showLoadingProgress();
                    loginWithPhone();
                }
                break;
        }
    }

    /**
     * Used by skip and by a bind that is not pure. The activity finishes so back navigation does
     * not return here, then event 2010 is posted on the default EventBus.
     */
    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        EventBus.getDefault().post(MsgEvent.obtain(2010));
    }

    private boolean isCodeValid() {
        // Only emptiness is checked here; the code's content is left to the server.
        if (TextUtils.isEmpty(mEtCode.getText())) {
            ToastUtils.showShortToast(this, "请输入短信验证码");
            return false;
        }
        return true;
    }

    private boolean isPhoneValid() {
        // The trimmed text is checked for emptiness first, so a blank entry gets the enter-number
        // toast rather than the format toast.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入手机号码");
            return false;
        }
        if (!CommonUtils.isPhoneNumber(mEtPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void loginWithPhone() {
        // The stored message_red_dot preference is forwarded as one login parameter, falling back
        // to an empty string when unset.
        String messageRedDot = (String) SPUtils.get(this, "message_red_dot", "");
        LoginService apiService = App.retrofit.create(LoginService.class);
        // The arguments are positional and must follow the LoginService.login declaration order.
        // Phone and code are trimmed, the stored access_token and openid go last, and several
        // slots are empty strings.
        Call<Account> call = apiService.login(mEtPhone.getText().toString().trim(),
                SystemUtil.getIMEI(this), SystemUtil.getSystemModel(), messageRedDot, "", "Android",
                App.downLoadUrl, sourceTag, "phone", referrer, mEtCode.getText().toString().trim(), extraParam,
                "", getString(R.string.my_app_name), App.curVersion,
                SystemUtil.getLocalMacAddressFromWifiInfo(this), "", "", "", "",
                (String) SPUtils.get(this, "access_token", ""), (String) SPUtils.get(this, "openid", "")
        );
        call.enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                dismissLoadingProgress();
                LogUtils.logInfo(response.toString());
                // A null body, which Retrofit gives for non-2xx responses, shows the generic
                // failure toast.
                if (response != null && response.body() != null) {
                    // Success needs both code 200 and a data object. The account is assigned
                    // before fetchInviteCode because that call reads App.myAccount.data.sid.
                    if (response.body().getCode() == 200 && response.body().data != null) {
                        SPUtils.put(App.mContext, MyConstants.MY_LOGIN_PHOIE, mEtPhone.getText().toString().trim());
                        App.myAccount = response.body();
                        // An empty nickname falls back to the phone number from the response.
                        if (TextUtils.isEmpty(App.myAccount.data.nick)) {
                            App.myAccount.data.setNick(App.myAccount.data.phone);
                        }
                        fetchInviteCode();
                        startActivity(new Intent(PhoneLoginActivity.this, HomeActivity.class));
                        ACache.get(PhoneLoginActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));//保存用户信息
                        LogService.uploadLog(PhoneLoginActivity.this);
                        App.cleanBeforeKick();
                    } else if (response.body().code != 1400 && response.body().code != 1401) {
                        if (response.body().getCode() == 5002) {
                            ToastUtils.showShortToast(PhoneLoginActivity.this, "请输入正确的短信验证码");
                        } else {
                            ToastUtils.showShortToast(PhoneLoginActivity.this, response.body().getMsg());
                        }
                    }
                } else {
                    ToastUtils.showShortToast(PhoneLoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                dismissLoadingProgress();
                // Network or conversion errors dismiss the progress and toast the throwable's
                // message.
                ToastUtils.showShortToast(PhoneLoginActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Runs after login has set App.myAccount. Results only go to preferences, and a null response
     * or data leaves the stored values as they were.
     */
    private void fetchInviteCode() {
        App.retrofit.create(InviteService.class)
                .getInvitePicture(App.myAccount.data.sid, getString(R.string.my_app_name), "android")
                .enqueue(new NetCallback<>(new BaseCallBack<QRCodeBaseInfo>() {

                    @Override
                    public void onResult(QRCodeBaseInfo response, int state) {

                        handleInviteInfo(response, state);
                    }

                    public void handleInviteInfo(QRCodeBaseInfo response, int state) {

                        if (response != null && response.getData() != null) {

                            SPUtils.put(App.app, "ivt_cd", response.getData().getInviteCode());
                            SPUtils.put(App.app, "ivt_qrcd", response.getData().getInvitePicture());
                            SPUtils.put(App.app, "inviteqrcode_noid", response.getData().getInviteURL());
                        }
                    }
                }));
    }

    private void sendVerifyCode() {
        // The timer is set to null when a countdown ends, so a new one is created for each later
        // request; the field initializer covers the first request.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread once a second, after a one-second delay. For
                        // example, starting from 60 the label shows 60S, then 59S. After the 60th
                        // tick the count is 0, so the timer is cancelled, the count is reset to 60
                        // and the button is enabled again.
                        countdownSeconds--;
                        mTvCode.setText(countdownSeconds + "S");
                        if (countdownTimer != null && countdownSeconds < 1) {
                            countdownTimer.cancel();
                            countdownTimer.purge();
                            countdownTimer = null;
                            countdownSeconds = 60;
                            mTvCode.setClickable(true);
                            mTvCode.setText("获取验证码");
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);// 开启定时任务
        // The button is disabled as soon as the countdown is scheduled, so further taps cannot
        // start a second countdown while this one runs.
        mTvCode.setClickable(false);
        mTvCode.setText(countdownSeconds + "S");
        // Tells the server whether the code is for login or for binding.
        String busCode = !isBinding ? "login" : "bindphone";
        App.retrofit.create(LoginService.class).sendSmsCode(mEtPhone.getText().toString().trim()
                , busCode, SystemUtil.getLocalMacAddressFromWifiInfo(PhoneLoginActivity.this), App.curVersion
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object document, int state) {
                handleSendResult((BaseEntity<String>) document, state);
            }

            public void handleSendResult(BaseEntity<String> response, int state) {
                PhoneLoginActivity.this.dismissLoadingProgress();
                if (state > 0) {
                    ToastUtils2.showToast(PhoneLoginActivity.this, "验证码已发送");
                } else {
                    // On failure the countdown is cut short. With the count set to 0, running the
                    // task directly posts one tick that drops it to -1, below 1, so the timer is
                    // cancelled and the button restored at once.
                    countdownSeconds = 0;
                    countdownTask.run();
                }
            }
        }.acceptNullData(true));

    }

    /**
     * Countdown state shared by sendVerifyCode, its tick runnable, its send callback and
     * onDestroy. The count goes back to 60 whenever a countdown ends.
     */
    Timer countdownTimer = new Timer();
    int countdownSeconds = 60;
    TimerTask countdownTask = null;

    @Override
    protected void onDestroy() {
        // Cancelling both the timer and the task stops further ticks from posting UI updates to a
        // destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        super.onDestroy();

    }
}
