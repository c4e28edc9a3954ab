/*
 * Signs the current app user into the helpdesk chat client and opens the customer-service screen.
 * launchKefu reuses an existing session only if its account's VIP marker matches the user's VIP
 * status. Otherwise it signs out and registers an account built from the user id, then logs in
 * with it, and registration code 203 also leads to login. Every success path ends in
 * toKefuActivity, which reads the bundle stored by launchKefu and builds the chat intent on the UI
 * thread.
 */
package com.talrera.module.kefu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.wawaji.mitv.R;

public class KefuLogin {
	private BaseActivity activity;
	/**
	 * Stored by launchKefu and read later, asynchronously, by toKefuActivity; replaced with a new
	 * Bundle when null.
	 */
	private Bundle mBundle;

	private KefuLogin(BaseActivity activity) {
		this.activity = activity;
	}
	
	public static KefuLogin newInstance(BaseActivity activity) {
		return new KefuLogin(activity);
	}

	/**
	 * Does nothing when no session exists. Success of either attempt sets KefuContext.StaffClosed,
	 * and a failed second attempt is ignored.
	 */
	public static void logout() {
		if (ChatClient.getInstance().isLoggedInBefore()) {
			ChatClient.getInstance().logout(true, new Callback() {
				@Override
				public void onSuccess() {
					KefuContext.StaffClosed = true;
					}
				@Override
				public void onProgress(int arg0, String arg1) {
				}
				@Override
				public void onError(int arg0, String arg1) {
					// retry without unbinding the device token
					ChatClient.getInstance().logout(false, new Callback() {
						@Override
						public void onSuccess() {
							KefuContext.StaffClosed = true;
						}
						@Override
						public void onProgress(int arg0, String arg1) {
						}
						@Override
						public void onError(int arg0, String arg1) {
						}
					});
				}
			});
		}
	}
	
	public void launchKefu(Bundle bundle) {
		mBundle = bundle;
		// When customer service is not supported, the method returns without any message to the
		// user.
		if (!APPUtils.supportKefu()) {
			return;
		}

		boolean hasLogged = ChatClient.getInstance().isLoggedInBefore();
		// Any isvip value above zero counts as VIP; for example isvip 0 gives false and isvip 1
		// gives true.
		boolean appVip = App.myAccount.data.isvip>0?true:false;
		if (hasLogged) {
			String lastName = ChatClient.getInstance().currentUserName();
			boolean kefuVip = isVipUser(lastName);
			if (kefuVip == appVip) {
				hasLogged = true;
			} else {
				// logout only starts the asynchronous sign-out; execution continues straight to
				// registration.
				logout();
				hasLogged = false;
			}
		}
		
		if( hasLogged) {
			toKefuActivity();
		}else{
			createRandomAccountThenLoginChatServer(appVip);
		}
	}
		
		
	private void createRandomAccountThenLoginChatServer(boolean appVip) {
		String userId = App.myAccount.data.getUser_id();
		// An empty user id stops here with a busy toast, before the loading indicator is shown.
		if (TextUtils.isEmpty(userId)) {
			activity.runOnUiThread(()->Toast.makeText(activity,"系统正忙,请稍后再试",Toast.LENGTH_SHORT).show());
			return;
		}
		// With prefix P and user id 42, a VIP user gets "P_VIP_42" and a non-VIP user gets "P_42";
		// isVipUser depends on this format.
		String account = App.mContext.getString(R.string.kefu_prefix)+(appVip?"_VIP_":"_")+userId;
		String pwd = "123456";
		// From here on every failure path dismisses this indicator, and success dismisses it in
		// toKefuActivity.
		activity.showLoadingProgress();
		ChatClient.getInstance().register(account, pwd, new Callback(){

			@Override
			public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login(account, pwd);
					}
				});
            }

            @Override
            public void onError(int errorCode, String error) {
                activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					if(errorCode==203){//如果已经注册过,直接登录
						login(account, pwd);
					}else{
						activity.dismissLoadingProgress();
						// Code 2 shows the network-error message; any other code shows the raw
						// code.
						if(errorCode==2){
							ToastUtil.showToast(activity,R.string.string_network_error);
						}else{
							ToastUtil.showToast(activity, "register failed "+errorCode);
						}
					}}
				});
            }
			@Override
			public void onProgress(int arg0, String arg1) {
				
			}
		});
	}

	/**
	 * Compares case-insensitively against the prefix plus "_VIP"; for example "p_vip_42" matches
	 * "P_VIP". A null or empty name counts as not VIP.
	 */
	private boolean isVipUser(String userName) {
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		String vipSign = activity.getString(R.string.kefu_prefix)+"_VIP";
		return userName.toUpperCase().startsWith(vipSign.toUpperCase());
	}
	
	private void login(String uname, String upwd) {
		ChatClient.getInstance().login(uname, upwd, new Callback() {
			@Override
			public void onSuccess() {
				// Called directly from the callback because toKefuActivity moves its work to the
				// UI thread itself.
				toKefuActivity();
			}

			@Override
			public void onError(int code, String error) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.dismissLoadingProgress();
						ToastUtil.showToast(activity, "login failed "+code);
					}
				});
			}

			@Override
			public void onProgress(int arg0, String arg1) {
				
			}
		});
	}
	
	private void toKefuActivity() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoadingProgress();
				// The constant is always 2, so the switch always takes the second case and case 1
				// is never reached.
				final int messageToIndex = 2;
				String queue = null;
				switch (messageToIndex) {
					case 1:
						queue = "shouqian";
						break;
						
					case 2:
						queue = "shouhou";
						break;
				}
				
				// mBundle is null when launchKefu was given null.
				if (mBundle == null)
					mBundle = new Bundle();
				
				// Set on every launch, overwriting any img_selected value the caller put in the
				// bundle.
				mBundle.putInt("img_selected", 0);

				ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_000000");

				Intent intent = new IntentBuilder(activity)
							.setTargetClass(KefuActivity.class)
						.setVisitorInfo(createVisitorInfo())  //set visitor data
						.setServiceIMNumber("kefuchannelimid_000000") // setup dedicated customer service ID
						.setScheduleQueue(createQueueIdentity(queue))
						.setTitleName("我的客服")
						.setShowUserNick(true)
						.setBundle(mBundle)
						.build();
				// Added after build, so it travels as an intent extra, not inside the bundle.
				intent.putExtra("show_title",false);
				activity.startActivity(intent);

			}
		});
	}
	
	/**
	 * Builds the visitor info from the current account
	 */
	public static VisitorInfo createVisitorInfo() {
		// The nickname fills both nickName and name, and a null or empty phone is sent as an empty
		// string.
		VisitorInfo info = ContentFactory.createVisitorInfo(null);
		info.nickName(App.myAccount.data.getNick());
		info.name(App.myAccount.data.getNick());
		info.phone(TextUtils.isEmpty(App.myAccount.data.phone)?"":App.myAccount.data.phone);
		info.description(App.mContext.getString(R.string.app_name));
		return info;
	}

	/**
	 * Set the data for conversation to transfer
	 */
	public static QueueIdentityInfo createQueueIdentity(String keyname) {
		// Returns null when keyname is null or empty; otherwise returns a queue info whose name is
		// keyname.
		QueueIdentityInfo info = null;
		if (!TextUtils.isEmpty(keyname)) {
			info = ContentFactory.createQueueIdentityInfo(null);
			info.queueName(keyname);
		}
		return info;
	}
}
