/*
 * Shows a purchase list for holding a machine, with the coin balance, a coupon picker and a
 * countdown label, and takes the user through paying for one item. The list first shows the items
 * handed to newInstance, then is replaced by the server list from getHoldMachineItem. Clicking an
 * item records productId, marks it checked in the shared BuyCoinNewActivity.mBooleanArray, picks a
 * coupon and hands off to a payer chosen by App.downLoadUrl. The pay buttons instead create a
 * server order and launch the WeChat, Ali or flavor payment. Success arrives through EventBus
 * events or payHandler and sets paid, which decides whether closing posts GiveUpKeep.
 */
package com.talrera.module.coin.buycoin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.EventTypes;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coupon.CouponPayDialog;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.payment.OccupyRechargeEntity;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 霸机的充值
 */

public class ShowBoxBuyDialog extends ExposedDialogFragment implements BaseQuickAdapter.OnItemClickListener, BuyCoinContract.PurchaseView {

    @BindView(R.id.ll_coupon_pay)
    LinearLayout mLlCouponPay;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_titleBar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.rl_quan)
    RelativeLayout rlQuan;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.iv_bill)
    ImageView ivBill;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_coin_transform)
    TextView tvCoinTransform;
    @BindView(R.id.rv_buy)
    RecyclerView rvBuy;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Read once in setupViews, so a caller must set it before the view is created; it is false
     * unless changed.
     */
    public boolean titleImmersive;
    @BindView(R.id.tag_seconds)
    TextView tag_seconds;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    private Unbinder unbinder;

    /**
     * The adapter holds the same purchaseItems list object, so showPurcharseItem updates rows by
     * changing that list in place and then notifying, never by swapping the list.
     */
    private BuyCoinAdapterBaji coinAdapter;
    private List<PurchaseEntity> purchaseItems;
    /**
     * Set on the instance by newInstance rather than through the arguments Bundle, and shown by
     * setupViews before the server list arrives.
     */
    private List<PurchaseEntity> initialItems;
    /**
     * 全部充值券
     */
    private List<CouponBean.DataBean.ChargeCouponBean> ChargeCoupons;
    /**
     * The coupon to apply; a coupon whose id is -1 means no coupon, and then "0" is used as the
     * coupon id.
     */
    private CouponBean.DataBean.ChargeCouponBean selectedRvQn;
    /**
     * Stays null until an item is clicked; checkProductSelected blocks every pay button while it
     * is empty.
     */
    private String productId;
    /**
     * These three are static, so every instance shares them and each newInstance call overwrites
     * them; onDestroy clears payAgent.
     */
    private static String bizId;
    private static WebPayAgent payAgent;
    private static boolean sourceFlag;

    /**
     * Passed to FlavorHelper.payByAli as the message code and matched in payHandler to recognise
     * the Ali payment result.
     */
    public static final int SDK_PAY_FLAG = 21;


    /**
     * Private codes that only select a branch in startPay; huaweiPayType (300) is declared further
     * down.
     */
    private final int wxPayType = 100;
    private final int aliPayType = 200;

    /**
     * The WebPayAgent is built from the given activity and kept statically, so store-specific
     * payments in onItemClick run against that activity.
     */
    public static ShowBoxBuyDialog newInstance(BaseActivity activity, List<PurchaseEntity> items,boolean sflag,String bid) {

        payAgent = new WebPayAgent(activity);
        sourceFlag = sflag;
        bizId = bid;

        Bundle args = new Bundle();
        ShowBoxBuyDialog fragment = new ShowBoxBuyDialog();
        fragment.setArguments(args);
        fragment.initialItems = items;
        return fragment;
    }

    /**
     * Does not show this dialog: it starts HomeActivity with the extra "pos" set to 2.
     */
    public static void Open(Context context){
        context.startActivity(new Intent(context, HomeActivity.class).putExtra("pos", 2));
    }
    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here because DialogFragment reads the style when it builds the
        // dialog, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        setCanceledOnTouchOutside(true);   // dialog外点击
        setCancelable(true); // 取消的监听
        // presenter is initialised at its declaration, so it exists by the time onCreate wires it
        // to this view, with null as the middle argument.
        presenter.setMV(getContext(), null, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // On a TV remote, focus moves between views; each focus change moves the MainUpView
        // highlight from the old view to the new one, scaled by 1.1.
        getView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                mainUpView.setFocusView(newFocus, oldFocus,1.1f);
            }
        })  ;

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true on the back key's ACTION_DOWN keeps the dialog from closing by
                // itself. The confirm dialog then decides: position 1 only closes the confirm
                // dialog, and any other choice also runs cancelPayment.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 返回键先弹确认框

                    DialogUtils.showTwoBtnSimpleDialog(getContext(),"确认取消霸机充值？","确认","取消",
                            new DialogUtils.DialogSelectListener() {
                                @Override
                                public void onSelected(EasyDialog dialog, int position) {
                                    if (position == 1) {
                                        dialog.dismissDialog();
                                    } else {
                                        dialog.dismissDialog();
                                        cancelPayment();
                                    }
                                }
                            });
                    return true;
                } else {
                    return false; // 系统处理
                }
            }
        });

    }

    protected void setupViews() {
        // Clears the static checked-state array, which BuyCoinNewActivity also uses;
        // showPurcharseItem creates it again, sized to the new list.
        BuyCoinNewActivity.mBooleanArray = null; //清空聚焦变量所有记录
        titleBar.setTitle("充值");
        titleBar.setImmersive(titleImmersive);

        // Paired with unregisterReceiver in onDestroy; registering twice without that would leak
        // the receiver.
        registerPayReceiver();

        purchaseItems = new ArrayList<>();

        // EventBus delivers events to the onEventMainThread methods below on the main thread until
        // onDestroy unregisters this fragment.
        EventBus.getDefault().register(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvBuy.setLayoutManager(llm);


        // Row clicks come back to onItemClick through the listener set on the next line.
        coinAdapter = new BuyCoinAdapterBaji(R.layout.item_buy_coin_baji, purchaseItems);


        coinAdapter.setOnItemClickListener(this);
        rvBuy.setAdapter(coinAdapter);

        // showPurcharseItem ignores a null or empty list, so when newInstance got no items the
        // list stays empty until the server answers.
        showPurcharseItem(initialItems, null);

        loadBalance();

        reserved();

        // The server list replaces the initial one. When initial items existed, checkedPosition is
        // reset to -1 so setItemChecked does not try to uncheck an index from the old list. A
        // failed request is ignored and leaves the initial list on screen.
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getHoldMachineItem(App.myAccount.data.sid, "Android", getString(R.string.my_app_name), App.curVersion).enqueue(new Callback<HoldMachine>() {
            @Override
            public void onResponse(Call<HoldMachine> call, Response<HoldMachine> response) {
                if (response.body() != null && response.body().data != null) {
                    List<PurchaseEntity> ocitems = response.body().data.occupyItem;
                    if (initialItems != null) {
                        checkedPosition = -1;
                    }
                    showPurcharseItem(ocitems, null);
                }
            }

            @Override
            public void onFailure(Call<HoldMachine> call, Throwable t) {
            }
        });

        boolean isReview = AppConfig.isPlugin;
        if ("huaweitv.com".equals("xiaomitv.com")) {
            getView().findViewById(R.id.huawei_frame).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.ll_pay).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.huawei_frame).setVisibility(View.GONE);
            getView().findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
        }

        LogService.writeLog(App.mContext, "霸机:购买项弹框");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; ButterKnife then binds the fields and click
        // handlers to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.showbox_ac_buy_coin, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 接收微信支付成功的广播
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("---onReceive-333->>");
        }
    };

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("talrera_molove_cn_action_notify_ui_weixin_pay_success");
        getContext().registerReceiver(payResultReceiver, filter);
    }


    @OnClick({R.id.v_close, R.id.rl_wxpay, R.id.rl_alipay, R.id.bn_daifu, R.id.bn_huawei_pay, R.id.tv_coin_transform, R.id.rl_quan, R.id.iv_bill, R.id.iv_bill_alpha})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bill:
            case R.id.iv_bill_alpha:
                // Both bill views open BillsActivity; the MobclickAgent event is counted only when
                // AppConfig.ENABLE_DATA_DOT is set.
                startActivity(new Intent(getActivity(), BillsActivity.class));
                //友盟计数器
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getActivity(), "coin_bill");
                }
                break;
            case R.id.v_close:
                cancelPayment();
                break;
            case R.id.rl_wxpay:
                // Each pay button first needs a selected product; checkProductSelected shows a
                // toast and returns false when productId is empty.
                if (checkProductSelected()) {
                    startPay(wxPayType);
                }
                break;
            case R.id.rl_alipay:
                if (checkProductSelected()) {
                    startPay(aliPayType);
                }
                break;
            case R.id.tv_coin_transform:
                // Request code 0 is matched in onActivityResult, which reloads the balance when
                // the conversion returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), GoldConvertActivity.class), 0);
                break;
            case R.id.bn_daifu:
                startActivity(new Intent(getActivity(), PayAgentActivity.class));
                break;
            case R.id.bn_huawei_pay: {

                if (checkProductSelected()) {
                    startPay(huaweiPayType);
                }
            }
            break;
            case R.id.rl_quan:
                // In the coupon picker, position 0 closes it and keeps the current coupon, while
                // position 1 applies the chosen one. The condition is in hundredths of a yuan and
                // prints as a decimal unless it is a whole multiple of 100 of at least 100. For
                // example, 1000 prints 10, 1050 prints 10.5 and 50 prints 0.5.
                CouponPayDialog.newInstance(selectedRvQn, ChargeCoupons)
                        .setSelectListener(new CouponPayDialog.OnCouponSelectListener() {
                            @Override
                            public void onCouponSelected(CouponPayDialog dialog, CouponBean.DataBean.ChargeCouponBean coupon, int position) {
                                switch (position) {
                                    case 0:
                                        if (dialog != null && dialog.isVisible())
                                            dialog.dismiss();
                                        dialog.reset();
                                        break;
                                    case 1:
                                        selectedRvQn = coupon;
                                        if (selectedRvQn.getId() == -1) {
                                            tvExplain.setText("不使用充值券");
                                        } else {
                                            tvExplain.setText("满" + ((selectedRvQn.getCondition() < 100 || selectedRvQn.getCondition() % 100 != 0) ? (selectedRvQn.getCondition() / 100f) : (selectedRvQn.getCondition() / 100)) + "元加送" + selectedRvQn.getExtra() + "金币");
                                        }
                                        if (dialog != null && dialog.isVisible())
                                            dialog.dismiss();
                                        dialog.reset();
                                        break;
                                }
                            }
                        })
                        .showAllowingLoss(getActivity().getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * 取消支付并关闭弹框
     */
    private void cancelPayment() {
        // GiveUpKeep is posted and the toast shown only while no payment has succeeded; the dialog
        // is dismissed either way. dismissAllowingStateLoss lets this run after the state has been
        // saved without throwing.
        if (!paid) {
            LogService.writeLog(getActivity(), "霸机:取消支付");
            EventBus.getDefault().post(new EventTypes.GiveUpKeep());
            Toast.makeText(getContext(), "已取消霸机充值", Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }

    /**
     * 申请充值id
     *
     * @param payType 支付方式
     */
    private void startPay(int payType) {
        // Debounces repeated presses so that one tap cannot create two orders.
        if (APPUtils.isFastClick()){
            return;
        }
        String selectedRvQnId = "0";
        if (selectedRvQn != null && selectedRvQn.getId() != -1) {
            selectedRvQnId = String.valueOf(selectedRvQn.getId());
        }

        //判断当前的应用名
        String appName = getString(R.string.my_app_name);
        // Plugin builds send AppConfig.appname to the server in place of the string resource.
        if (AppConfig.isPlugin) {
            appName = AppConfig.appname;
        }
            // When the response code is 200, plugin builds pass the payment fields to a host app
            // by broadcast, while other builds call the WeChat SDK directly. Any other code shows
            // the server's message.
            if (payType == wxPayType) {
                LogService.writeLog(App.mContext, "霸机:正在发起微信支付请求");
                App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).createHoldMachineWeiXinOrder("weixin", App.myAccount.data.sid, bizId,
                        productId, "Android", appName, "1"
                ).enqueue(new Callback<WeiXinPayInfoBean>() {
                    @Override
                    public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == 200) {
                                if (AppConfig.isPlugin) {
                                    sendWeixinPayBroadcast(response.body().getData());
                                } else {
                                    startWeixinSdkPay(response.body().getData());
                                }
                            } else {
                                ToastUtils2.showToast(getActivity(), response.body().getMsg());
                            }
                        } else {
                            ToastUtils2.showToast(getActivity(), "请求失败");
                        }

                    }

                    @Override
                    public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                        ToastUtils2.showToast(getActivity(), "请求失败");
                    }
                });
            } else if (payType == aliPayType) {
                LogService.writeLog(App.mContext, "霸机:正在发起支付宝请求");
                // The Ali order response carries a signed order string and out_trade_no. The trade
                // number is saved under "hw_pay_baji" before the payment starts.
                App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).createHoldMachineAliPayOrder("alipay",App.myAccount.data.sid,bizId,productId, "Android", appName, "1")
                        .enqueue(new Callback<AliPayBean>() {
                            @Override
                            public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                                if (response.body()==null){
                                    return;
                                }
                                if (response.body().getData() != null) {
                                    final String orderSign = response.body().getData().getOrdersign();

                                    outTradeNo = response.body().getData().getOut_trade_no();
                                    SPUtils.put(App.mContext, "hw_pay_baji", outTradeNo);
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            // Single quotes in the order sign are turned into
                                            // double quotes before it goes to payByAli. The call
                                            // runs on a new thread and reports back through
                                            // payHandler with SDK_PAY_FLAG as the message code.
                                            String s = orderSign.replace("'", "\"");
                                            FlavorHelper.payByAli(getActivity(), s, payHandler, SDK_PAY_FLAG);

                                        }
                                    };
                                    thread.start();
                                } else {
                                    ToastUtils2.showToast(getActivity(), response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<AliPayBean> call, Throwable t) {

                            }
                        });
            }else if (payType == huaweiPayType) {
                LogService.writeLog(App.mContext, "霸机:正在发起微华为支付请求");
                // No server order is created here; FlavorHelper.payBaJi receives the product, app
                // name and bizId itself.
                FlavorHelper.payBaJi(productId, appName, bizId);
            }
    }

    private final int huaweiPayType = 300;

    private boolean checkProductSelected() {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils2.showToast(getActivity(), "请选择需要购买的乐币");
            return false;
        }
        return true;
    }

    /**
     * 展示充值项
     *
     * @param purchaseItemList 充值项列表
     * @param recommendItems   推荐项列表
     */
    @Override
    public void showPurcharseItem(List<PurchaseEntity> purchaseItemList, List<PurchaseEntity> recommendItems) {
        // Null or empty input changes nothing. Otherwise the rows are replaced in place and the
        // checked array is created fresh, which drops all checked marks. After layout, the first
        // row's background is asked for focus; the try covers the row not being bound yet.
        // recommendItems is not used.
        if (purchaseItemList != null && purchaseItemList.size() > 0) {

            LogService.writeLog(App.mContext, "霸机:购买项加载成功");
            purchaseItems.clear();
            purchaseItems.addAll(purchaseItemList);
            BuyCoinNewActivity.mBooleanArray = new SparseBooleanArray(purchaseItemList.size()); //动态设置聚焦变量
            coinAdapter.notifyDataSetChanged();

            rvBuy.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        coinAdapter.getViewByPosition(0, R.id.rl_item_bg).requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private int selectedPosition = 0;

    /**
     * recyclerview 点击充值项事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position pos
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
        // Coupons qualify when their condition, converted from hundredths, is at most the item
        // price. For example, a condition of 3000 qualifies for an item with rmb 30 but not for
        // one with rmb 20. The qualifying coupon with the largest extra wins, and the first one
        // wins a tie. If ChargeCoupons is empty, selectedRvQn and the text stay as they were.
        if (APPUtils.isListEmpty(purchaseItems)) {
            return;
        }
        selectedPosition = position;
        PurchaseEntity bean = purchaseItems.get(position);
        productId = bean.getProductId();
        setItemChecked(position); //给选中的位置赋予状态
        availableCoupons.clear();
        if (ChargeCoupons != null && ChargeCoupons.size() > 0) {
            for (int i = 0; i < ChargeCoupons.size(); i++) {
                CouponBean.DataBean.ChargeCouponBean couponBean = ChargeCoupons.get(i);
                if ((couponBean.getCondition() / 100f) <= bean.getRmb()) {
                    availableCoupons.add(couponBean);
                }
            }

            if (availableCoupons != null && availableCoupons.size() > 0) {
                selectedRvQn = availableCoupons.get(0);
                for (CouponBean.DataBean.ChargeCouponBean couponBean : availableCoupons) {
                    if (couponBean.getExtra() > selectedRvQn.getExtra()) {
                        selectedRvQn = couponBean;
                    }
                }
                tvExplain.setText("满" + (selectedRvQn.getCondition() / 100f) + "元加送" + selectedRvQn.getExtra() + "金币");
            } else {
                tvExplain.setText("暂无优惠券");
            }
        }
        String selectedRvQnId = "0";
        if (selectedRvQn != null && selectedRvQn.getId() != -1) {
            selectedRvQnId = String.valueOf(selectedRvQn.getId());
        }

        // When view is null, only the selection and the coupon are updated and no payment starts.
        if (view != null) {

            // App.downLoadUrl picks the payment route: four store values go to the matching
            // WebPayAgent request with productId and bizId. "huaweitv.com" goes to
            // FlavorHelper.payCoin with the coupon id, and any other value opens PaymentActivity.
            if (TextUtils.equals("xiaomitv.com", App.downLoadUrl)) {
                payAgent.requestMiPayHold(productId, bizId, bean.getProductName());
            } else if (TextUtils.equals("haixintv.com", App.downLoadUrl)) {
                payAgent.requestHaiXinHold(productId,bizId, bean.getProductName());
            }else if (TextUtils.equals("dangbei.com", App.downLoadUrl)) {
                LogService.writeLog(App.mContext, "当贝 点击霸机选项");
                payAgent.requestDangBeiHold((BaseActivity) getActivity(),productId,bizId, bean.getProductName());
            }else if (TextUtils.equals("chuangweitv.com", App.downLoadUrl)) {
                LogService.writeLog(App.mContext, "创维/酷开 点击霸机选项");
                payAgent.requestChuangWeiHold((BaseActivity) getActivity(),productId,bizId, bean.getProductName());
            }else if (TextUtils.equals("huaweitv.com", App.downLoadUrl)) {
                String amount = "" + bean.getAmount();
                amount += "乐币";
                FlavorHelper.payCoin((BaseActivity) getActivity(), productId,
                        getActivity().getString(R.string.my_app_name),amount,selectedRvQnId);

            } else {
                // Builds the price text from the old_pay resource with the rmb value passed
                // through subZeroAndDot. The amount label is the coin amount plus a unit, for
                // example 60 becomes "60乐币". The coupon id string is parsed back to an int, which
                // gives 0 when no coupon is chosen.
                String vaule = getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(bean.getRmb())));
                String amount = "" + bean.getAmount();
                amount += "乐币";
                OccupyRechargeEntity oce = new OccupyRechargeEntity(1, vaule, bizId, amount,
                        bean.getProductId(), Integer.valueOf(selectedRvQnId));
                PaymentActivity.start6(getActivity(),oce);
            }
        }
    }


    private IWXAPI wxApi;
    private String outTradeNo = "";

    /**
     * The WeChat app id comes from the "wechat" share config. The PayReq is filled from the
     * server's prepay data, and the order number is saved under "hw_pay_baji" after the request is
     * sent.
     */
    private void startWeixinSdkPay(WeiXinPayInfoBean.Data bean) {
        ShareCofig shareCofig = ShareManager.getInstance().getConfig("wechat");
        wxApi = WXAPIFactory.createWXAPI(getActivity(), shareCofig.getAppid());
        System.out.println("---mWxApi-->>" + shareCofig.getAppid());

        if (wxApi != null) {
            PayReq req = new PayReq();
            req.appId = shareCofig.getAppid();
            req.partnerId = bean.getPartnerid();
            outTradeNo = bean.getOrderNum();

            req.prepayId = bean.getPrepayid();
            req.packageValue = bean.getPackageValue();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.sign = bean.getSign();
            wxApi.sendReq(req);
            SPUtils.put(App.mContext, "hw_pay_baji", outTradeNo);
        }

    }

    /**
     * In plugin builds the payment itself is left to whoever receives the "from_wawaji_weixin_pay"
     * broadcast. Each payment field travels as its own string extra, and the order number is saved
     * locally just as in the SDK path.
     */
    private void sendWeixinPayBroadcast(WeiXinPayInfoBean.Data bean) {
        PayReq req = new PayReq();

        req.partnerId = bean.getPartnerid(); // mch_id
        outTradeNo = bean.getOrderNum();
        req.prepayId = bean.getPrepayid(); //prepay_id
        req.packageValue = bean.getPackageValue(); //packageValue
        req.nonceStr = bean.getNoncestr(); //nonce_str
        req.timeStamp = bean.getTimestamp(); //time_stamp
        req.sign = bean.getSign(); //sign

        Intent intent = new Intent();
        intent.setAction("from_wawaji_weixin_pay");
        intent.putExtra("from_wawaji_weixin_partnerId", bean.getPartnerid());
        intent.putExtra("from_wawaji_weixin_prepayId", bean.getPrepayid());
        intent.putExtra("from_wawaji_weixin_packageValue", bean.getPackageValue());
        intent.putExtra("from_wawaji_weixin_nonceStr", bean.getNoncestr());
        intent.putExtra("from_wawaji_weixin_timeStamp", bean.getTimestamp());
        intent.putExtra("from_wawaji_weixin_sign", bean.getSign());
        getActivity().sendBroadcast(intent);

        SPUtils.put(App.mContext, "hw_pay_baji", outTradeNo);
    }


    /**
     * Marks the payment done, so a later close through cancelPayment no longer posts GiveUpKeep.
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess evt) {
        paid = true;
        LogService.writeLog(getActivity(), "霸机:微信支付成功");

    }

    public void onEventMainThread(MsgEvent event) {
        // 2001 is what payHandler posts when an Ali payment does not succeed. It uses a per-user
        // preference "<user_id>_payed": if it is already true a cancel toast is shown, otherwise
        // it is set to true. The codes 2006, 2022 and 2024 carry the order number in obj and mark
        // the payment done.
        if (event.what == 2001) {
            boolean paying = (boolean) SPUtils.get(getActivity(), App.myAccount.data.user_id+"_payed", false);
            if (paying) {
                ToastUtils2.showToast(getActivity(), "支付取消");
                return;
            }
            SPUtils.put(getActivity(), App.myAccount.data.user_id+"_payed", true);
        } else if(event.what==2006||event.what==2022) {
            outTradeNo = (String) event.obj;
            paid = true;
            LogService.writeLog(getActivity(), "霸机:小米支付成功");
        }else if(event.what==2024){
            outTradeNo = (String) event.obj;
            paid = true;
            LogService.writeLog(getActivity(), "霸机:当贝支付成功");
        }
    }

    /**
     * 加载乐币余额
     */
    private void loadBalance() {
        // On code 200 the pointcard value is saved as a string in the global account and shown
        // here. Posting App.myAccount brings onEventMainThread(Account) back into this fragment,
        // so showBalance runs a second time.
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getMyAmount(App.myAccount.data.sid).enqueue(new Callback<MyLeBiBean>() {
            @Override
            public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 200) {
                        App.myAccount.data.amount = "" + response.body().getData().getPointcard();
                        showBalance();

                        EventBus.getDefault().post(App.myAccount);

                    } else {
                        ToastUtils2.showToast(getActivity(), response.message());
                    }
                } else {
                    ToastUtils2.showToast(getActivity(), "请求失败");
                }
            }

            @Override
            public void onFailure(Call<MyLeBiBean> call, Throwable t) {
                ToastUtils2.showToast(getActivity(), "请求失败");
            }
        });
    }

    /**
     * Reads the global account rather than a local copy, so any screen that updates
     * App.myAccount.data.amount changes what is shown here.
     */
    private void showBalance() {
        tvValue.setText(App.myAccount.data.amount);
        tvBalanceValue.setText(App.myAccount.data.amount + "乐币");
    }

    /**
     * False until a success path sets it; only cancelPayment reads it.
     */
    private boolean paid;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the balance whenever the fragment is shown again, since the amount may have
        // changed while it was hidden.
        if (!hidden) {
            showBalance();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gold conversion screen, started with request code 0, triggers a reload, and
        // only when it returns RESULT_OK.
        if (requestCode == 0 && resultCode == getActivity().RESULT_OK) {
            loadBalance();
        }
    }

    private List<CouponBean.DataBean.ChargeCouponBean> availableCoupons = new ArrayList<>();

    /**
     * Built with the no-argument Handler during construction, so it runs on the main thread. A
     * status other than the one checked below posts MsgEvent 2001, which the MsgEvent handler
     * above processes.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = null;
                    try {
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paid = true;
                        LogService.writeLog(getActivity(), "霸机:支付宝支付成功");
                        ToastUtils2.showToast(getActivity(), "支付成功");
                    } else {
                        LogService.writeLog(getActivity(), "霸机:支付宝支付失败或者取消");
                        EventBus.getDefault().post(MsgEvent.obtain(2001));
                    }

                    break;
                }
                default:
                    break;
            }
        }


    };

    private void reserved() {
    }


    private BuyCoinContract.BuyCoinPresenter presenter = new BuyCoinPresenterImpl();

    /**
     * -1 means no row is checked yet; setItemChecked skips unchecking in that case.
     */
    private int checkedPosition = -1;

    /**
     * Clicking the checked row again changes nothing. Otherwise the new row is set true and the
     * previous one false; for example, with 2 checked, clicking 4 sets 4 true, sets 2 false and
     * makes checkedPosition 4.
     */
    public void setItemChecked(int position) {
        //同位置不需要改变状态
        if (checkedPosition == position) return;

        BuyCoinNewActivity.mBooleanArray.put(position, true);
        if (checkedPosition > -1) //取消上一个选中项
            BuyCoinNewActivity.mBooleanArray.put(checkedPosition, false);

        checkedPosition = position;
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver and EventBus registrations made in setupViews and drops the shared
        // static pay agent.
        getActivity().unregisterReceiver(payResultReceiver);
        EventBus.getDefault().unregister(this);
        payAgent = null;
        super.onDestroy();
    }


    /**
     * 用户信息刷新
     *
     * @param account 账户信息
     */
    public void onEventMainThread(Account account) {
        // Answers the Account event that loadBalance posts and any other Account update by
        // redrawing the balance labels.
        if (account != null) {
            //用户信息变更时修改余额内的文本值
            showBalance();
        }
    }

    public void onEventMainThread(EventTypes.UpdateCountDown countDown) {
        // The time is in milliseconds and is shown as whole seconds, for example 15999 shows
        // "15秒". Only an exact 0 closes the dialog, and that close does not post GiveUpKeep.
        if (countDown.time == 0){
            dismissAllowingStateLoss();
        }else {
            tag_seconds.setText(countDown.time/ 1000 + "秒");
        }
    }
}
