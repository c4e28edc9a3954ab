/*
 * Runs the coin-purchase screen as a 4-column TV grid of card and top-up items, and takes each
 * purchase through to a balance refresh. initData registers the pay broadcast receiver, builds the
 * grid, and loads the balance and the coupons; the coupon callback then asks the presenter for the
 * item list, which comes back through showPurcharseItem. A click goes through onPurchaseClicked to
 * choosePurchase, which either opens PayCoinDialog with matching coupons or routes by
 * App.downLoadUrl to a pay channel. The Alipay handler, the broadcast receiver, the EventBus
 * events and the DangBei activity result all end in queryOrderAndRefresh, which reads the shared
 * orderNo field to query the order and refresh the balance.
 */
package com.talrera.module.coin.buycoin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.EventTypes;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.bean.im.ReceivingBenefitsIq;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.constant.MyConstants;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.EconomicsActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.myinfo.bean.MyInfo;
import com.talrera.module.payment.CoinRechargeEntity;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.net.NetCallback;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.view.MainUpView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's item-click listener, as PayCoinDialog's PayListener (which calls gotoPay
 * or gotoPayForOtherChannel), and as the presenter's view that receives the item lists.
 */
public class BuyCoinNewActivity extends EconomicsActivity<BuyCoinContract.BuyCoinApi, PurchasePresenter>
		implements BaseQuickAdapter.OnItemClickListener, PayCoinDialog.PayListener, BuyCoinContract.PurchaseView {
	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.tv_lebi_show)
	TextView tvLebiShow;

	/**
	 * Channel codes that gotoPay passes to payByChannel. Only equality with these values is
	 * checked, so each code must stay distinct.
	 */
	public static final int PAY_ALIPAY = 200;
	public static final int PAY_DangBei = 600;
	public static final int PAY_Chuangwei = 700;
	public static final int PAY_HaiXin = 500;
	public static final int PAY_HUAWEI = 300;
	public static final int PAY_XIAOMI = 400;
	public static final int PAY_WEIXIN = 100;
	/**
	 * The what value given to FlavorHelper.payByAli together with payHandler; payHandler only acts
	 * on messages carrying this value.
	 */
	public static final int SDK_PAY_FLAG = 21;
	/**
	 * onActivityResult only handles results that carry this request code.
	 */
	public static final int DangBeiRequestCode = 1002;

	public static SparseBooleanArray mBooleanArray;
	@BindView(R.id.mainUpView)
	MainUpView mainUpView;
	@BindView(R.id.recycle)
	BuyNewCoinRecyclerViewTV rvBuy;

	/**
	 * The adapter keeps a reference to allItems, so the item lists are changed in place and never
	 * reassigned.
	 */
	private BuyCoinAdapter buyCoinAdapter;
	//提取回来的优惠券
	private List<CouponBean.DataBean.ChargeCouponBean> coupons;
	/**充值的优惠券*/
	private List<CouponBean.DataBean.ChargeCouponBean> filteredCoupons = new ArrayList<>();
	//选择的优惠券
	private CouponBean.DataBean.ChargeCouponBean selectedCoupon;

	/**
	 * productId and productName are set when an item is chosen, and isProductSelected checks
	 * productId. couponId is written by gotoPay as the decimal string of the coupon type and is
	 * sent with every channel request.
	 */
	private String productId, couponId,productName;
	private com.open.androidtvwidget.bridge.d effectBridge;
	/**
	 * The item that last received focus, so that onItemBlur can shrink it back.
	 */
	private View lastFocusedView;
	private IWXAPI wxApi;
	private PayCoinDialog payDialog;

	private List<PurchaseEntity> chargeItems = new ArrayList<>();
	private List<PurchaseEntity> cardItems = new ArrayList<>();
	/**
	 * Holds the card items followed by the top-up items, in that order. Adapter positions index
	 * into this list.
	 */
	private List<PurchaseEntity> allItems = new ArrayList<>();
	private WebPayAgent webPayAgent;
	/**
	 * Stays true until the first DPAD_DOWN or DPAD_RIGHT key. While it is true, dispatchKeyEvent
	 * swallows UP and LEFT.
	 */
	private boolean edgeKeyBlock = true;
	/**
	 * Order number shared by all payment paths. The Alipay response, the WeChat data, the DangBei
	 * result and some events write it, and queryOrderAndRefresh reads it. It starts empty.
	 */
	private String orderNo="";


	// 支付宝支付结果回调，"9000" 为支付成功
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					LogService.writeLog(BuyCoinNewActivity.this, "支付宝 消息回调");
					PayResult payResult = null;
					try {
						payResult = new PayResult((Map<String, String>) msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String resultStatus = payResult.getResultStatus();
					// Only status "9000" triggers the order query. Any other status posts MsgEvent
					// 2001, which onEventMainThread(MsgEvent) treats as a cancelled payment.
					if (TextUtils.equals(resultStatus, "9000")) {
						queryOrderAndRefresh();
						ToastUtils2.showToast(BuyCoinNewActivity.this, "支付成功");
					} else {
						EventBus.getDefault().post(MsgEvent.obtain(2001));
					}
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_buycoinnew;
	}

	@Override
	protected void initData() {
		// The button is stored in a static field, which onDestroy sets back to null.
		btn_record = (Button) findViewById(R.id.btn_record);

		// This registration is undone by unregisterReceiver in onDestroy.
		registerPayReceiver();

		GridLayoutManagerTV tvLayout = new GridLayoutManagerTV(this, 4);

		tvLayout.setOrientation(GridLayoutManagerTV.VERTICAL);
		rvBuy.setLayoutManager(tvLayout);
		buyCoinAdapter = new BuyCoinAdapter(this, allItems);
		initFocusEffect();
		buyCoinAdapter.bindToRecyclerView(rvBuy);
		buyCoinAdapter.setOnItemClickListener(this);

		btn_record.setOnClickListener(v -> onRecordClick(v));
		// The balance request and the coupon request run at the same time. The purchase list is
		// requested only from the coupon callback, so coupons are usually known before items can
		// be clicked.
		loadBalance();
		loadCoupons();
		webPayAgent = new WebPayAgent(this);
	}

	public static Button btn_record;

	private void onRecordClick(View v) {
		startActivity(new Intent(this, BillsActivity.class));
	}

	private void initFocusEffect(){
		// Installs a fresh bridge and keeps a typed reference to it. The item listener below
		// enlarges the focused item to 1.1 scale and records it as the last focused view.
		mainUpView.setEffectBridge(new com.open.androidtvwidget.bridge.d());
		effectBridge = (com.open.androidtvwidget.bridge.d) mainUpView.getEffectBridge();
		rvBuy.setOnItemListener(new BuyNewCoinRecyclerViewTV.OnItemListener() {
			@Override
			public void onItemBlur(BuyNewCoinRecyclerViewTV parent, View v, int position) {
				effectBridge.setUnFocusView(lastFocusedView);
			}

			@Override
			public void onItemSelected(BuyNewCoinRecyclerViewTV parent, View v, int position) {
				effectBridge.setFocusView(v, 1.1f);
				lastFocusedView = v;
			}

			@Override
			public void onItemFocus(BuyNewCoinRecyclerViewTV parent, View v, int position) {
				effectBridge.setFocusView(v, 1.1f);
				lastFocusedView = v;
			}
		});
	}



	/**
	 * After a response, loadPurchaseList runs whatever the coupon result was. A failed coupon call
	 * still fills the grid, and coupons keeps its earlier value, which is null on the first load.
	 * queryOrderAndRefresh calls this method, so each payment refresh also reloads the item list.
	 */
	private void loadCoupons() {
		App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getChargeCoupon(App.myAccount.data.sid).
				enqueue(new NetCallback<CouponBean>(new BaseCallBack<CouponBean>() {
					@Override
					public void onResult(CouponBean resp, int code) {

						if (resp != null && resp.getData() != null) {
							if (resp.getCode() == 200) {
								CouponBean.DataBean data = resp.getData();
								if (data != null) {
									// coupons can end up null here, and choosePurchase checks for
									// null before filtering.
									coupons = data.getCharge_coupon();
								}
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, resp.getMsg());
							}
						} else {
							ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
						}
						loadPurchaseList();

					}
				}));
	}

	private void loadPurchaseList() {

		showLoadingProgress();
		// The loading indicator shown here is dismissed in showPurcharseItem.
		mPresenter.loadPurchaseItems(App.myAccount.data.sid, "Android", AppConfig.appname);

	}

	private void loadBalance() {
		App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getMyAmount(App.myAccount.data.sid).
				enqueue(new Callback<MyLeBiBean>() {
					@Override
					public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
						if (response != null && response.body() != null) {
							if (response.body().getCode() == 200) {
								// The balance comes from pointcard. It is written into the shared
								// account as a string, and the account is posted on EventBus so
								// other subscribers see the new amount.
								tvLebiShow.setText("余额:" + response.body().getData().getPointcard());
								App.myAccount.data.amount = response.body().getData().getPointcard() + "";
								EventBus.getDefault().post(App.myAccount);
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, response.body().getMsg());
							}
						} else {
							ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
						}
					}

					@Override
					public void onFailure(Call<MyLeBiBean> call, Throwable t) {
						ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
					}
				});
	}

	///////////////////////////////////////////////////////////////////////////
	// 注册广播
	///////////////////////////////////////////////////////////////////////////
	private void registerPayReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The receiver reads nothing from the intent. Any broadcast with this action simply runs
		// queryOrderAndRefresh.
		intentFilter.addAction("talrera_molove_cn_action_notify_ui_weixin_pay_success");
		registerReceiver(payReceiver, intentFilter);
	}

	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("---onReceive-333->>");
			queryOrderAndRefresh();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
		// Drops the static button reference so that it does not outlive this activity.
		btn_record = null;
	}

	///////////////////////////////////////////////////////////////////////////
	// QueryOrderAndRefresh
	///////////////////////////////////////////////////////////////////////////
	private void queryOrderAndRefresh() {
		loadCoupons();
		setResult(RESULT_OK);
		if (payDialog != null && payDialog.getDialog() != null) {
			payDialog.getDialog().dismiss();
		}
		App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).queryWeiXinOrder(App.myAccount.data.sid, orderNo,
				AppConfig.isPlugin ? "duimian" : getString(R.string.my_app_name)).
				enqueue(new Callback<QueryOrderBean>() {
					@Override
					public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
						if (response != null && response.body() != null) {
							if (response.body().getCode() == 200) {
								App.myAccount.data.amount = response.body().getData().getAmount();
								tvLebiShow.setText("余额:" + response.body().getData().getAmount());
								EventBus.getDefault().post(App.myAccount);
								refreshUserInfo();
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, response.body().getMsg());
							}
						} else {
							ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
						}
					}

					@Override
					public void onFailure(Call<QueryOrderBean> call, Throwable t) {
						ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
					}
				});
	}

	/**
	 * Fetches the personal-centre data from the main retrofit instance and posts the MyInfo body
	 * on EventBus for other screens. Errors only show a toast.
	 */
	private void refreshUserInfo() {
		App.retrofit.create(ActApi.class).getPersonalCenter(App.myAccount.data.sid).
				enqueue(new Callback<MyInfo>() {
					@Override
					public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
						if (response != null && response.body() != null) {
							if (response.body().getCode() == 200) {
								EventBus.getDefault().post(response.body());
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, response.body().getMsg());
							}
						} else {
							ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
						}
					}

					@Override
					public void onFailure(Call<MyInfo> call, Throwable t) {
						ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
					}
				});
	}

	///////////////////////////////////////////////////////////////////////////
	// ShowPurcharseItem
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void showPurcharseItem(List<PurchaseEntity> chargeList, List<PurchaseEntity> cardList) {
		dismissLoadingProgress();
		allItems.clear();
		if (cardList != null && !cardList.isEmpty()) {
			cardItems.clear();
			cardItems.addAll(cardList);
			for (int i = 0; i < cardItems.size(); i++) {
				cardItems.get(i).setItemType(0);
			}
			allItems.addAll(cardItems);
		}

		if (chargeList != null && !chargeList.isEmpty()) {
			chargeItems.clear();
			chargeItems.addAll(chargeList);
			for (int i = 0; i < chargeItems.size(); i++) {
				chargeItems.get(i).setItemType(1);
			}
			allItems.addAll(chargeItems);
		}
		buyCoinAdapter.notifyDataSetChanged();
		// Waits 800 ms for layout and then focuses the first item's root. If position 0 has no
		// view yet, the lookup can fail, and the catch keeps that failure from crashing.
		rvBuy.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					View rl_root = buyCoinAdapter.getViewByPosition(0, R.id.rl_root);
					rl_root.requestFocus();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}, 800);
	}

	///////////////////////////////////////////////////////////////////////////
	// PayByChannel
	///////////////////////////////////////////////////////////////////////////
	private void payByChannel(int channel) {
		showLoadingProgress();
		String myappName = getString(R.string.my_app_name);
		// In plugin mode the host app name from AppConfig is sent in place of the string resource.
		if (AppConfig.isPlugin) {
			myappName = AppConfig.appname;
		}
		if (channel == PAY_WEIXIN) {
			// The arguments are a new request id, the sid, the product, App.downLoadUrl,
			// "Android", the current time in milliseconds as text, the app name, "coin", couponId
			// and "1". The Alipay call below sends the same list.
			App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).createWeiXinUnifiedOrder(APPUtils.getRequestId(),
					App.myAccount.data.sid, productId, App.downLoadUrl, "Android", String.valueOf(System.currentTimeMillis()), myappName, "coin",couponId,"1")
					.enqueue(new Callback<WeiXinPayInfoBean>() {
						@Override
						public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {

							dismissLoadingProgress();
							if (response != null && response.body() != null) {
								if (response.body().getCode() == 200) {
									// In plugin mode the prepay data is broadcast to the host
									// instead of going to the WeChat SDK directly.
									if (AppConfig.isPlugin) {
										sendWeixinPayBroadcast(response.body().getData());
									} else {
										payByWeixin(response.body().getData());
									}
								} else {
									ToastUtils2.showToast(BuyCoinNewActivity.this, response.body().getMsg());
								}
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
							}
						}

						@Override
						public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
							dismissLoadingProgress();
							ToastUtils2.showToast(BuyCoinNewActivity.this, "请求失败");
						}
					});
		} else if (channel == PAY_ALIPAY) {
			App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).createAliPayOrder(APPUtils.getRequestId(),
					App.myAccount.data.sid, productId, App.downLoadUrl, "Android", String.valueOf(System.currentTimeMillis()), myappName, "coin",couponId,"1")
					.enqueue(new Callback<AliPayBean>() {
						@Override
						public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
							dismissLoadingProgress();
							// A response without a body returns silently, after the indicator has
							// already been dismissed.
							if (response.body() == null) {
								return;
							}
							if (response.body().getData() != null) {
								final String orderSign = response.body().getData().getOrdersign();
								// The trade number is stored before payment starts, so a later
								// query looks up this order.
								orderNo = response.body().getData().getOut_trade_no();
								// The Alipay call runs off the main thread. payHandler and
								// SDK_PAY_FLAG are passed in so the result can return to the
								// handler above.
								Thread payThread = new Thread() {
									@Override
									public void run() {
										// Single quotes in the order sign are turned into double
										// quotes before the sign is handed to the pay call.
										String payOrder = orderSign.replace("'", "\"");
										FlavorHelper.payByAli(BuyCoinNewActivity.this, payOrder, payHandler, SDK_PAY_FLAG);
									}
								};
								payThread.start();
							} else {
								ToastUtils2.showToast(BuyCoinNewActivity.this, response.body().getMsg());
							}
						}

						@Override
						public void onFailure(Call<AliPayBean> call, Throwable t) {
							dismissLoadingProgress();
						}
					});
		} else if (channel == PAY_HUAWEI) {
			FlavorHelper.payCoin(this, productId, myappName, "coin",this.couponId);
		} else if (channel == PAY_XIAOMI) {
			webPayAgent.requestMiPay(productId, "coin",this.couponId,productName);
		} else if (channel == PAY_HaiXin) {
			webPayAgent.requestHisensePay(productId, "coin",this.couponId,productName);
		} else if (channel == PAY_Chuangwei) {
			webPayAgent.requestChuangweiPay(this, productId, "coin",this.couponId,productName);
		} else if (channel == PAY_DangBei) {
			webPayAgent.requestDangBeiPay(this, productId, "coin",this.couponId,productName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only DangBei results with RESULT_OK get here, and their extras are read without a null
		// check on data.
		if (requestCode == DangBeiRequestCode && resultCode == RESULT_OK) {
			// SDK支付回调 读取内部返回码并做出相应处理
			Bundle bundle = data.getExtras();
			int back = bundle.getInt("back");
			String msg2 = "";
			switch (back) {
				case 1:
					// 支付成功
					msg2 = "支付成功 :" + back;
					break;
				case 2:
					// 支付失败
					msg2 = "支付失败 :" + back;
					break;
				case 3:
					// 订单信息获取失败（PID为空或不正确）
					msg2 = "订单信息获取失败（PID为空或不正确） :" + back;
					break;
				default:
					// 调起支付前返回
					msg2 = "默认值（调起支付前返回） " + back;
					break;
			}
			// The order number from the result replaces orderNo before the query.
			orderNo = bundle.getString("Out_trade_no");
			LogUtils.logInfo(String.format("当贝订单号：%s 支付回调：%s" , orderNo , msg2));
			LogService.writeLog(App.mContext , String.format("当贝订单号：%s 支付回调：%s" , orderNo , msg2));

			// Only code 1 queries the order. Every other code just dismisses the indicator left on
			// by payByChannel.
			if (back == 1) {
				queryOrderAndRefresh();
			} else {
				dismissLoadingProgress();
			}
		}
	}

	/**
	 * Shows a toast and returns false while no item has been chosen, which is the case when
	 * productId is null or empty.
	 */
	private boolean isProductSelected() {
		if (TextUtils.isEmpty(productId)) {
			ToastUtils2.showToast(this, "请选择需要的购买金币");
			return false;
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// PayByWeixin
	///////////////////////////////////////////////////////////////////////////
	private void payByWeixin(WeiXinPayInfoBean.Data data) {
		// Builds a fresh IWXAPI from the "wechat" share config's app id on each payment. The
		// outcome is not handled in this method; the order is queried later from the broadcast
		// receiver or the WeiXinPaySuccess event.
		ShareCofig config = ShareManager.getInstance().getConfig("wechat");
		wxApi = WXAPIFactory.createWXAPI(this, config.getAppid());
		System.out.println("---mWxApi-->>" + config.getAppid());

		if (wxApi != null) {
			PayReq request = new PayReq(); // 请求，需传入应用ID
			request.appId = config.getAppid();
			request.partnerId = data.getPartnerid();
			// orderNo is set before the request is sent, so the later query has the number.
			orderNo = data.getOrderNum();
			request.prepayId = data.getPrepayid();
			request.packageValue = data.getPackageValue();
			request.nonceStr = data.getNoncestr();
			request.timeStamp = data.getTimestamp();
			request.sign = data.getSign();
			wxApi.sendReq(request);
		}
	}

	/**
	 * Passes the six prepay fields to the host app as string extras on a "from_wawaji_weixin_pay"
	 * broadcast. The extras carry no app id, and orderNo is recorded locally.
	 */
	private void sendWeixinPayBroadcast(WeiXinPayInfoBean.Data data) {
		PayReq request = new PayReq();
		request.partnerId = data.getPartnerid();
		orderNo = data.getOrderNum();
		request.prepayId = data.getPrepayid();
		request.packageValue = data.getPackageValue();
		request.nonceStr = data.getNoncestr();
		request.timeStamp = data.getTimestamp();
		request.sign = data.getSign();
		Intent intent = new Intent();
		intent.setAction("from_wawaji_weixin_pay");
		intent.putExtra("from_wawaji_weixin_partnerId", data.getPartnerid());
		intent.putExtra("from_wawaji_weixin_prepayId", data.getPrepayid());
		intent.putExtra("from_wawaji_weixin_packageValue", data.getPackageValue());
		intent.putExtra("from_wawaji_weixin_nonceStr", data.getNoncestr());
		intent.putExtra("from_wawaji_weixin_timeStamp", data.getTimestamp());
		intent.putExtra("from_wawaji_weixin_sign", data.getSign());
		sendBroadcast(intent);
	}

	///////////////////////////////////////////////////////////////////////////
	// EventBus
	///////////////////////////////////////////////////////////////////////////
	public void onEventMainThread(EventTypes.WeiXinPaySuccess eventObj) {
		queryOrderAndRefresh();
		LogService.writeLog(BuyCoinNewActivity.this, "微信支付成功，queryOrder");
	}

	/**
	 * The iq's req field is used as the order number. The two log lines only tell apart a server
	 * iq from a local one.
	 */
	public void onEventMainThread(PaymentStatusIq iqResp) {
		orderNo = iqResp.req;
		queryOrderAndRefresh();
		if (iqResp.isReceiveFromService) {
			LogUtils.logDebug("查单：接到了服务器返回的iq，订单id:" + orderNo);
		} else {
			LogUtils.logDebug("查单：接到了本地的iq,订单id:" + orderNo);
		}
	}

	public void onEventMainThread(ReceivingBenefitsIq iqResp) {
	}

	/**
	 * Event 2001 means a cancelled payment. The first cancel for a user shows a retention dialog
	 * and sets "<user_id>_payed" in SPUtils; for user 42 the key is "42_payed". Later cancels only
	 * show a toast. Events 2006 and 2022 carry an order number in obj and trigger a query.
	 */
	public void onEventMainThread(MsgEvent event) {
		if (event.what == 2001) { // 支付取消
			if ((boolean) SPUtils.get(this, App.myAccount.data.user_id + "_payed", false)) {
				ToastUtils2.showToast(this, "支付取消");
				return;
			}
			// Only the negative button gets a listener, and it closes this screen.
			MessageDialog.newInstance().setTitle("取消支付~").setMessage("充值优惠进行中，忍心错过？").
					setButtonTexts("不差钱，任性放", "继续充值").setNegativeListener(this::onCancelPayClick).showAllowingLoss(getSupportFragmentManager(), "");

			SPUtils.put(this, App.myAccount.data.user_id + "_payed", true);
		} else if (event.what == 2006 || event.what == 2022) {
			orderNo = (String) event.obj;
			queryOrderAndRefresh();
		}
	}

	private void onCancelPayClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Repeated clicks that arrive too quickly are dropped before any purchase logic runs.
		if (APPUtils.isFastClick()) {
			return;
		}

		onPurchaseClicked(allItems, position);
	}

	private int lastIndex = -1;
	private int selectedIndex = -1;

	private void onPurchaseClicked(List<PurchaseEntity> purchaseList, int position) {
		if (APPUtils.isListEmpty(purchaseList)) {
			return;
		}

		if (purchaseList == cardItems) {
			selectedIndex = position;
		}

		PurchaseEntity purchase = purchaseList.get(position);

		productName = purchase.getProductName();

		// Week cards (4) and month cards (5) show a tip dialog the first time, checked by a
		// per-user key built from the card's constant plus user_id. choosePurchase then runs only
		// for choice 1. This method reads that flag and never writes it.
		int type = purchase.chargeType;
		if (type != 4 && type != 5) {
			choosePurchase(purchase);
		} else { // 周期卡：4 周卡，5 月卡
			Context context = App.mContext;
			String key = (type == 5 ? MyConstants.MONTH_CARD_CLICK : MyConstants.WEEK_CARD_CLICK)
					+ App.myAccount.data.user_id;
			if (!(boolean) SPUtils.get(context, key, false)) { // 以前没有点击过
				DialogUtils.showWeekCardTipDialog(BuyCoinNewActivity.this, purchase,
						new DialogUtils.DialogSelectListener() {
							@Override
							public void onSelected(EasyDialog dialog, int which) {
								switch (which) {
									case 1:
										choosePurchase(purchase);
										break;
									default:
										break;
								}
							}
						});
			} else {
				choosePurchase(purchase);
			}
		}
	}

	/**
	 * Coupon conditions are in cents and item prices in yuan, so each condition is divided by 100
	 * before the comparison. A condition of 3000 gives 30.0, which qualifies for a 30-yuan item.
	 * selectedCoupon becomes the qualifying coupon with the highest extra; on a tie the earlier
	 * one in the list wins.
	 */
	private void choosePurchase(PurchaseEntity entity) {
		this.productId = entity.getProductId();

		//判断是否需要显示优惠券选择
		filteredCoupons.clear();
		if (coupons!=null && coupons.size()>0){
			//遍历筛选当前满足的优惠券
			for (int i=0;i<coupons.size();i++){
				CouponBean.DataBean.ChargeCouponBean chargeCouponBean = coupons.get(i);
				if ((chargeCouponBean.getCondition() / 100f)<= entity.getRmb()){
					filteredCoupons.add(chargeCouponBean);
				}
			}

			//从满足的优惠券中筛选出优惠价格最高的优惠券
			if (filteredCoupons!=null && filteredCoupons.size()>0){
				selectedCoupon = filteredCoupons.get(0);
				for (CouponBean.DataBean.ChargeCouponBean bean :filteredCoupons){
					if (bean.getExtra()>selectedCoupon.getExtra()){
						selectedCoupon = bean;
					}
				}
			}
		}

		//如果存在可以使用的优惠券,则显示优惠请选择页面
		if (filteredCoupons!=null && filteredCoupons.size()>0){
			// The dialog gets the default coupon, up to three ranked candidates from
			// filterCoupons, and the item. It then calls back into this activity as its
			// PayListener.
			payDialog = PayCoinDialog.newInstance(selectedCoupon,filterCoupons(entity.getRmb(),filteredCoupons),entity);
			payDialog.setRmb(getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(entity.getRmb()))));
			payDialog.setOnGoToPay(this).show(getSupportFragmentManager(), null);
		}else {
			// With no usable coupon, the pay channel is chosen from App.downLoadUrl. The Huawei
			// branch calls FlavorHelper directly, skipping gotoPay's product check and the loading
			// indicator. The other TV stores go through gotoPay with coupon type 0, which becomes
			// "0".
			if (TextUtils.equals("huaweitv.com", App.downLoadUrl)) { // 华为
				FlavorHelper.payCoin(this, productId, getString(R.string.my_app_name), "coin",this.couponId);
			} else if (TextUtils.equals(App.downLoadUrl, "xiaomitv.com")) {
				gotoPay(PAY_XIAOMI,0);
			} else if (TextUtils.equals(App.downLoadUrl, "haixintv.com")) {
				gotoPay(PAY_HaiXin,0);
			} else if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
				gotoPay(PAY_DangBei,0);
			} else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {
				gotoPay(PAY_Chuangwei,0);
			} else {
				// Any other download source opens PaymentActivity with no coupon.
				gotoPayForOtherChannel(entity,null);
			}
		}
		Log.i("TAG",
				"productId == " + productId
						+ "   rmb == " + entity.getRmb());
	}

	/**
	 * The price is turned into whole cents by truncation, so 50.0 becomes 5000. Coupons whose
	 * condition is at most that value are kept, and their differencePrice is set on the shared
	 * coupon objects. Ranking sorts by extra descending; equal extras keep the nearer threshold
	 * first, because the earlier sort by difference survives the stable second sort. For example,
	 * with A(3000,+10), B(5000,+10), C(1000,+20) and D(2000,+5), the result is C, B, A.
	 */
	private List<CouponBean.DataBean.ChargeCouponBean> filterCoupons(double price, List<CouponBean.DataBean.ChargeCouponBean> coupons) {
		List<CouponBean.DataBean.ChargeCouponBean> filterCoupons = new ArrayList<CouponBean.DataBean.ChargeCouponBean>();
		Integer discount = 0;
		List<CouponBean.DataBean.ChargeCouponBean> passCoupons = new ArrayList<CouponBean.DataBean.ChargeCouponBean>();
		price *= 100;
		discount = Double.valueOf(price).intValue();
		for (CouponBean.DataBean.ChargeCouponBean coupon : coupons) {
			if (coupon.getCondition() <= discount) {
				// 符合折扣信息的优惠券
				coupon.setDifferencePrice(discount - coupon.getCondition());
				filterCoupons.add(coupon);
			}
		}

		// 符合满减的券，按满减差值升序排列
		Collections.sort(filterCoupons, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				if (o1 instanceof CouponBean.DataBean.ChargeCouponBean && o2 instanceof CouponBean.DataBean.ChargeCouponBean) {
					CouponBean.DataBean.ChargeCouponBean coupon1 = (CouponBean.DataBean.ChargeCouponBean) o1;
					CouponBean.DataBean.ChargeCouponBean coupon2 = (CouponBean.DataBean.ChargeCouponBean) o2;
					return coupon1.getDifferencePrice() - coupon2.getDifferencePrice();
				} else {
					throw new ClassCastException("不能转换为ChargeCouponBean类型");
				}
			}
		});
		// 再按加送乐币数降序排列
		Collections.sort(filterCoupons, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareByExtra((CouponBean.DataBean.ChargeCouponBean) o1, (CouponBean.DataBean.ChargeCouponBean) o2);
			}

			public int compareByExtra(CouponBean.DataBean.ChargeCouponBean o1, CouponBean.DataBean.ChargeCouponBean o2){
				// A larger extra maps to -1 after negation, so coupons with more extra come first.
				// Equal extras return 0, which keeps the earlier order.
				int result=o1.getExtra()>o2.getExtra()?1:-1;
				return -(o1.getExtra()==(o2.getExtra())?0:result);
			}
		});


		// Only the top three survive, as a subList view of the sorted list.
		if (filterCoupons.size() > 3) {
			return filterCoupons.subList(0, 3);
		} else {
			return filterCoupons;
		}
	}

	@Override
	public void gotoPay(int payMethod, int couponType) {
		// The coupon type is kept as text, so 0 becomes "0". It is stored before the product
		// check, so the value persists even when the method then returns early.
		this.couponId = couponType+"";

		if (!isProductSelected()) {
			return;
		} else {
			payByChannel(payMethod);
		}
	}

	@Override
	public void gotoPayForOtherChannel(PurchaseEntity purchase,CouponBean.DataBean.ChargeCouponBean chargeCouponBean) {
		String rmb = "";
		String sj_jb_content ="";
		if (purchase != null) {
			rmb = getString(R.string.old_pay,APPUtils.subZeroAndDot(String.valueOf(purchase.getRmb())));
			String coinAmount = "" + purchase.getAmount();
			if (!TextUtils.isEmpty(purchase.getDesc())) {
				sj_jb_content = purchase.getDesc();
			} else {
				sj_jb_content = coinAmount + "乐币";
			}
		}
		//如果有优惠券则获取优惠券id
		int couponId=0;
		if (chargeCouponBean!=null){
			couponId = chargeCouponBean.getId();
		}

		String couponName = "";
		boolean isCheck = false;
		if(chargeCouponBean!=null){
			if(couponId!=-1 && couponId != 0){
				// Conditions below one yuan or not whole yuan keep the fraction, so 50 shows as 0.5
				// and 2050 as 20.5. Whole yuan from 100 up use integer division: 2000 shows as 20.
				if(chargeCouponBean.getCondition()<100 || chargeCouponBean.getCondition() % 100 != 0){
					couponName = "满"+chargeCouponBean.getCondition()/(float) 100+"元加送"+chargeCouponBean.getExtra()+"乐币";
				}else{
					couponName = "满"+chargeCouponBean.getCondition()/100+"元加送"+chargeCouponBean.getExtra()+"乐币";
				}
				isCheck = true;
			}else if(couponId == -1){
				// -1 为不使用优惠券
				couponName = "不使用";
				isCheck = true;
			}
		}

		PaymentActivity.start6(this, new CoinRechargeEntity(2,
				rmb, sj_jb_content, purchase.getProductId(), couponId == -1?0:couponId, couponName, isCheck));

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// App.myAccount is put back from the saved state before super.onCreate runs, so the sid
		// read by the requests here comes from the restored account.
		if (savedInstanceState != null) {
			App.myAccount = (Account) savedInstanceState.getSerializable("Account");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		event.getAction();
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && edgeKeyBlock) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && edgeKeyBlock) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			edgeKeyBlock = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			edgeKeyBlock = false;
		}
		return super.dispatchKeyEvent(event);
	}
}
