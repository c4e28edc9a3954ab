/*
 * Builds the user's profile and menu screen. initData decides once which rows are visible and
 * whether the update row shows. onResume then refreshes the red dot, avatar, name and id from
 * App.myAccount and requests the coin balance asynchronously. Row clicks open other screens,
 * confirm logout, or open an update dialog built from stored preferences. An Integer event marks
 * new messages, and the unread flag is stored per user id in SPUtils, so the message row click and
 * onEventMainThread must use the same key as refreshUserInfo.
 */
package com.talrera.module.myinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.constant.MyConstants;
import com.talrera.bean.Data;
import com.talrera.bean.xml.Version;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.MyLeBiBean;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.module.myinfo.feedback.FeedbackActivity;
import com.talrera.module.myinfo.personalinfo.PersonalInfoActivity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_head2)
    RelativeLayout rlHead2;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.rl_my_head)
    RelativeLayout rlMyHead;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.cv_avatar)
    CircleImageView cvAvatar;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.rl_lebi)
    RelativeLayout rlLebi;
    @BindView(R.id.tv_lebi)
    TextView tvLebi;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;


    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.iv_jiantou)
    ImageView ivJiantou;


    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.iv_3)
    ImageView    iv3;
    @BindView(R.id.iv_4)
    ImageView    iv4;
    @BindView(R.id.iv_5)
    ImageView    iv5;
    @BindView(R.id.iv_7)
    ImageView    iv7;


    @BindView(R.id.iv_8)
    ImageView iv8;
    @BindView(R.id.rl_myInvite)
    RelativeLayout rlMyInvite;
    @BindView(R.id.rl_inputInvite)
    RelativeLayout rlInputInvite;
    @BindView(R.id.tv_logOut)
    TextView        tvLogOut;
    @BindView(R.id.tv_dot)
    TextView        tvDot;
    @BindView(R.id.update_frame)
    RelativeLayout  updateFrame;

    @Override
    protected int getContentView() {
        return R.layout.ac_my_info;
    }


    @Override
    protected void initData() {
        configureMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshUserInfo();
    }

    /**
     * In plugin mode the header gets a solid colour and the feedback, about, logout and both
     * invite rows are hidden. Outside plugin mode the input-invite row is hidden unless the app
     * name string equals "dd".
     */
    private void configureMenu() {
        if (AppConfig.isPlugin) {
            tvHead.setText("管理");
            rlMyHead.setBackgroundResource(0);
            rlMyHead.setBackgroundColor(getResources().getColor(R.color.c_FFED35));
            rlHead2.setVisibility(View.GONE);

            rlFeedback.setVisibility(View.GONE);
            rlAbout.setVisibility(View.GONE);
            tvLogOut.setVisibility(View.GONE);
            rlMyInvite.setVisibility(View.GONE);
            rlInputInvite.setVisibility(View.GONE);
        } else if (!TextUtils.equals(getString(R.string.my_app_name), "dd")) {
            rlInputInvite.setVisibility(View.GONE);
        }

        refreshUpdateFrame();
    }

    private void refreshUpdateFrame() {
        // With no stored latest_ver the running version is used as the default, so visibility then
        // depends on needUpdate's answer for the current version.
        String version = (String) SPUtils.get(this, "latest_ver", App.curVersion);
        updateFrame.setVisibility(APPUtils.needUpdate(version) ? View.VISIBLE : View.GONE);
    }

    private void refreshUserInfo() {
        if (null != App.myAccount) {
            Data data = App.myAccount.data;
            if (null != data) {
                // The key appends the user id, so each account keeps its own flag, defaulting to
                // false. This method only ever shows the dot; hiding it is done by the message row
                // click.
                boolean showDot = (Boolean) SPUtils.get(this, "message_red_dot" + data.user_id, Boolean.valueOf(false));
                if (showDot) {
                    tvDot.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(data.avatar)) {
                    ImageUtil.loadImg(cvAvatar, data.avatar);
                }
                // The phone number stands in when the nickname is empty.
                tvName.setText(TextUtils.isEmpty(data.nick) ? data.phone : data.nick);
                tvId.setText(getString(R.string.my_id, data.user_id));
            }
        }


        // The balance request needs the account's sid, so with no account or data no request is
        // made and tvLebi keeps its previous text.
        if (null == App.myAccount || null == App.myAccount.data) {
            return;
        }
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getMyAmount(App.myAccount.data.sid).enqueue(new Callback<MyLeBiBean>() {
            @Override
            public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
                // A response with no parsed body gets a toast and leaves the balance unchanged.
                if (response == null || response.body() == null) {
                    ToastUtils2.showToast(MyInfoActivity.this, "请求失败");
                    return;
                }

                MyLeBiBean body = response.body();
                // Any code other than 200 leaves the balance text untouched without notice. The
                // try block catches exceptions thrown while reading or showing
                // getData().getPointcard().
                if (body.getCode() == 200) {
                    try {
                        // Concatenating with "" turns the value into a String, so setText shows it
                        // as text.
                        tvLebi.setText(body.getData().getPointcard() + "");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(Call<MyLeBiBean> call, Throwable t) {
                // On a network failure the amount cached in the account data is shown instead.
                // App.myAccount is read again at callback time, not captured when the request
                // started.
                tvLebi.setText(App.myAccount.data.amount);

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.update_frame,R.id.tv_logOut, R.id.rl_about, R.id.rl_inputInvite, R.id.rl_feedback, R.id.rl_myInvite, R.id.rl_my_head, R.id.rl_lebi, R.id.rl_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_logOut:
                DialogUtils.showTwoBtnSimpleDialog(this, getString(R.string.want_to_logout), getString(R.string.cancel), getString(R.string.logout), new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog dialog, int which) {
                        // Case 0 only closes the dialog. Case 1 logs out by deleting the saved
                        // account from ACache, disconnecting IMClient and calling
                        // App.cleanAndKick.
                        switch (which) {
                            case 0:
                                dialog.dismissDialog();
                                break;
                            case 1:
                                dialog.dismissDialog();
                                ACache.get(MyInfoActivity.this).remove("save_my_account_data");
                                IMClient.disconnect();
                                App.cleanAndKick(MyInfoActivity.this);
                                break;
                        }
                    }
                });

                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_lebi:
                startActivity(new Intent(this, BuyCoinNewActivity.class));
                break;
            case R.id.rl_message:
                NoticeActivtiy.start(this);
                // Clears the unread flag for this user and posts EVENT_MAIN_FLUSH_DOT_2 so other
                // subscribers can hide their dot too.
                SPUtils.put(this, "message_red_dot" + App.myAccount.data.user_id, false);
                EventBus.getDefault().post(MyConstants.EVENT_MAIN_FLUSH_DOT_2);
                tvDot.setVisibility(View.GONE);
                break;
            case R.id.rl_my_head:
                // In plugin mode tapping the header does nothing.
                if (!AppConfig.isPlugin) {
                    startActivity(new Intent(this, PersonalInfoActivity.class));
                }
                break;
            case R.id.rl_myInvite:
                startActivity(new Intent(this, InviteQRCodeActivity.class));
                break;
            case R.id.rl_inputInvite:
                startActivity(new Intent(this, InputInvitationCodeActivity.class));
                break;
            case R.id.update_frame:
                // The dialog's version is built entirely from stored preferences, and each missing
                // value becomes an empty string.
                Version version = new Version();
                version.url = (String) SPUtils.get(this, "apk_url", "");
                version.content = (String) SPUtils.get(this, "alwefjinfo", "");
                version.ver = (String) SPUtils.get(this, "latest_ver", "");

                UpdateDialog.newInstance(version).show(getSupportFragmentManager(), null);
                break;
            case R.id.iv_back:
                finish();

                break;
        }
    }

    /**
     * Only EVENT_MAIN_FLUSH_DOT is handled. In plugin mode the dot is not shown immediately, but
     * the flag is still stored as true, so refreshUserInfo shows it on the next resume because it
     * does not check the plugin flag.
     */
    public void onEventMainThread(Integer integer) {
        if (integer == MyConstants.EVENT_MAIN_FLUSH_DOT) {
            if (!AppConfig.isPlugin)
                tvDot.setVisibility(View.VISIBLE);

            SPUtils.put(this, "message_red_dot" + App.myAccount.data.user_id, true);
        }
    }
}
