/*
 * Runs the settings screen: background-music and sound switches, an about entry, logout, and an
 * update entry. Both switch states persist through SPUtils under keys prefixed with the logged-in
 * user id, and default to on, written on the first visit. The update row appears when the stored
 * latest version needs an update, and opens an update dialog built from stored values. Logout asks
 * for confirmation, clears the local session and services, then tells the server. A dot is shown
 * on each resume from the stored "versionDot" flag.
 */
package com.talrera.module.myinfo.settings;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.kefu.KefuManager;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.module.wawajiLive.GameState;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.swi_back_music)
    Switch mSwiBackMusic;
    @BindView(R.id.swi_sound)
    Switch mSwiSound;
    @BindView(R.id.rl_about)
    RelativeLayout mRlAbout;
    @BindView(R.id.tv_logOut)
    TextView mTvLogOut;
    @BindView(R.id.update_frame)
    RelativeLayout mUpdateFrame;
    @BindView(R.id.tv_settings_dot)
    TextView mTvSettingsDot;

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initData() {

        mTitleBar.setTitle(getResources().getString(R.string.settings_zh));
        // Keys are built from the current user id, so each account on the device keeps its own
        // switch states; when no value exists yet, true is saved and shown.
        if (SPUtils.contains(this, App.myAccount.data.user_id + "wwj_music")) {
            boolean checked = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "wwj_music", false);
            mSwiBackMusic.setChecked(checked);
        } else {
            SPUtils.put(this, App.myAccount.data.user_id + "wwj_music", true);
            mSwiBackMusic.setChecked(true);
        }
        if (SPUtils.contains(this, App.myAccount.data.user_id + "sound_control")) {
            boolean checked = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "sound_control", false);
            mSwiSound.setChecked(checked);

        } else {
            SPUtils.put(this, App.myAccount.data.user_id + "sound_control", true);
            mSwiSound.setChecked(true);
        }

        // The listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not write it back.
        mSwiSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "sound_control", true);
                } else {
                    SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "sound_control", false);
                }
            }
        });
        mSwiBackMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "wwj_music", true);
                } else {
                    SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "wwj_music", false);
                }
            }
        });

        refreshUpdateFrame();

    }

    private void refreshUpdateFrame() {
        // With no stored latest version the current app version is used, so the check compares the
        // app against itself.
        String latestVer = (String) SPUtils.get(this, "latest_ver", App.curVersion);
        mUpdateFrame.setVisibility(APPUtils.needUpdate(latestVer) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.rl_about, R.id.tv_logOut, R.id.update_frame})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logOut:
                // In the dialog callback, index 0 only closes the dialog and index 1 runs the full
                // logout sequence.
                DialogUtils.showTwoBtnSimpleDialog(this,
                        getString(R.string.want_to_logout),
                        getString(R.string.cancel),
                        getString(R.string.logout),
                        (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    dialog.dismissDialog();
                                    break;
                                case 1:
                                    dialog.dismissDialog();
                                    // Local teardown runs before the server call: saved account
                                    // data, IM connection, customer-service session, app state,
                                    // game state, and the stored unionId and login phone are all
                                    // cleared first.
                                    ACache.get(App.mContext).remove("save_my_account_data");
                                    IMClient.disconnect();
                                    KefuManager.logout();
                                    App.cleanAndKick(this);
                                    App.isSwicthAccount = true;
                                    MyContext.gameState = new GameState();
                                    SPUtils.remove(this,"unionId");
                                    SPUtils.remove(this,MyConstants.MY_LOGIN_PHOIE);
                                    // The server logout is sent last and its result is only
                                    // logged, so the local logout stands whatever the response.
                                    reqLogout();
                                    break;
                            }

                        });
                break;
            case R.id.update_frame:
                // The dialog data comes entirely from values stored earlier in SPUtils; each
                // missing value falls back to an empty string.
                Version version = new Version();
                version.url = (String) SPUtils.get(this, "apk_url", "");
                version.content = (String) SPUtils.get(this, "alwefjinfo", "");
                version.ver = (String) SPUtils.get(this, "latest_ver", "");
                UpdateDialog.newInstance(version).show(getSupportFragmentManager(), null);
        }
    }

    private void reqLogout() {

        // The device IMEI is sent together with the user id in the logout request.
        String imei = SystemUtil.getIMEI(this);
        getApi().logOut(App.myAccount.data.user_id,imei).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object o, int id) {
                // The untyped callback result is cast to the expected response type before it is
                // handled.
                handleLogOutResult((BaseEntity<JSONObject>) o, id);
            }
            public void handleLogOutResult(BaseEntity<JSONObject> response, int id) {
                LogUtils.logDebug("登出" + id);
            }
        }.acceptNullData(true));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the dot reflects changes made while another screen was in
        // front.
        if ((boolean) SPUtils.get(this, "versionDot", false)) {
            mTvSettingsDot.setVisibility(View.VISIBLE);
        } else {
            mTvSettingsDot.setVisibility(View.GONE);
        }
    }
}
