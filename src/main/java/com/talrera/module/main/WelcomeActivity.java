/*
 * Shows the splash screen, restores the saved account and opens HomeActivity after about two
 * seconds. The account JSON cached under "save_my_account_data" is parsed into App.myAccount. If
 * it is missing or has no token, an empty guest Account with blank Data is installed. Navigation
 * is a delayed Handler message, which onResume cancels when MyContext.maintain is set, leaving the
 * maintenance view up. An IMEI-signed activation request is sent on each launch until the server
 * confirms activation.
 */
package com.talrera.module.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.BaseBean;
import com.talrera.bean.Data;
import com.talrera.flavor.FlavorHelper;
import com.talrera.lib.utils.Md5;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.net.NetCallback;
import com.talrera.util.ACache;
import com.talrera.util.LogUtils;
import com.talrera.util.Preferences;
import com.talrera.util.SystemUtil;
import com.talrera.view.TimerButton;
import com.talrera.wawaji.mitv.R;

import java.util.Random;

public class WelcomeActivity extends BaseActivity{

	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.view_bg)
	ImageView viewBg;
	@BindView(R.id.tv_jump)
	TextView tvJump;
	@BindView(R.id.iv_360)
	ImageView iv360;
	@BindView(R.id.bn_skip)
	TimerButton bnSkip;
	@BindView(R.id.tv_system_maintain)
	View tvMaintain;
	private int noticeCode = 2001;

	@Override
	protected int getContentView() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initData() {
		iv360.setVisibility(FlavorHelper.FirstIssue ? View.VISIBLE : View.GONE);
		String myAccountString = ACache.get(this).getAsString("save_my_account_data");
		LogUtils.logInfo("--myAccountString-->" + myAccountString);
		App.myAccount = JSON.parseObject(myAccountString, Account.class);
		// A navigation message is always queued here, and a second one may follow below; the
		// handler clears the queue on the first, so HomeActivity opens once.
		messageHandler.sendEmptyMessageDelayed(0, 2000);
		if (App.myAccount == null || App.myAccount.getData() == null || TextUtils.isEmpty(App.myAccount.getData().getToken())) { // 游客模式
			App.myAccount = new Account();
			Data data = new Data();
			App.myAccount.setData(data);
			if (!MyContext.maintain) {
				messageHandler.sendEmptyMessageDelayed(1, 2000);
			}
		} else { // 已登录
			if (!MyContext.maintain) {
				messageHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}

		Preferences.init(this);
		if (!Preferences.enableActive()) {
			activateDevice();
		}
	}

	@Override
	protected int getStatusColor() {
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In maintenance, all pending navigation is dropped and the maintenance view is shown, so
		// the app stays on this screen.
		if (MyContext.maintain) {
			messageHandler.removeCallbacksAndMessages(null);
			if (tvMaintain.getVisibility() != View.VISIBLE) {
				tvMaintain.setVisibility(View.VISIBLE);
			}
		}
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // 已登录
				case 1: // 游客模式
					// Removing every remaining message first stops a second queued message from
					// launching HomeActivity again.
					removeCallbacksAndMessages(null);
					startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
					finish();
					break;
			}
		}
	};

	private void activateDevice() {
		String key = randomString(6);
		String imei = SystemUtil.getIMEI(App.mContext);
		// The signature is Md5 of (Md5 of the IMEI) plus a new 6-character key; the key is sent
		// with it.
		String sign = Md5.encode(Md5.encode(imei + "") + key);
		String appName = getString(R.string.appname_flavor);
		App.activateRetrofit
				.create(ActivateService.class)
				.activateUser("Android", imei, App.curVersion, App.downLoadUrl, key, sign, appName).enqueue
				(new NetCallback<>(new BaseCallBack<BaseBean>() {
					@Override
					public void onResult(BaseBean r, int code) {
						// Activation counts only when code is 1 and msg is exactly "success";
						// otherwise the flag stays unset and the next launch tries again.
						if (r == null || r.code != 1) {
							return;  // could not active
						}
						if (!TextUtils.equals(r.msg, "success")) {
							return; // could not active
						}
						Preferences.saveActive(true);
					}
				}));
	}

	/**
	 * Each character is, with equal odds, a digit 0-9 or a letter: 65 or 97 plus 0-25, e.g. 65+2
	 * gives 'C' and 97+2 gives 'c'.
	 */
	public static String randomString(int length) {
		StringBuffer value = new StringBuffer("");
		String chars = "char";
		String num = "num";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			String charOrnum;
			if (random.nextInt(2) % 2 == 0) {// 输出字母还是数字
				charOrnum = chars;
			} else {
				charOrnum = num;
			}

			if (chars.equalsIgnoreCase(charOrnum)) {// 字符串
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
				value.append((char) (choice + random.nextInt(26)));
			} else if (num.equalsIgnoreCase(charOrnum)) {// 数字
				value.append(String.valueOf(random.nextInt(10)));
			}
		}
		return value.toString();
	}

	/**
	 * Set after the default back handling so that onDestroy can tell a back-press exit apart.
	 */
	private boolean backPressed = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backPressed = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler.removeCallbacksAndMessages(null);
		// Leaving by back during maintenance ends the whole process, not just this activity.
		if (MyContext.maintain && backPressed) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
