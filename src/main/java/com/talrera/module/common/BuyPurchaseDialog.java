/*
 * Shows a purchase dialog for one product. The arguments carry an ActInfo, used for the background
 * image and goods type, and a PurchaseEntity describing the item. Clicking the background,
 * debounced by APPUtils.isFastClick, runs pay(), which picks a payment path by App.downLoadUrl;
 * every other clickable view just closes the dialog. The dialog listens on EventBus between
 * onCreate and onDestroyView. A PaymentStatusIq event stores its order id and queries that order.
 * A successful query writes the new coin amount into App.myAccount, posts the account on EventBus
 * and dismisses.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.coin.buycoin.QueryOrderBean;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.payment.CoinRechargeEntity;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyPurchaseDialog extends ExposedDialogFragment {

    private Unbinder unbinder;
    @BindView(R.id.v_bg)
    ImageView vBg;
    /**
     * Set in onViewCreated from the "info" argument, so the dialog must be created through
     * newInstance.
     */
    private ActInfo info;
    /**
     * Built from the host activity, which must be a BaseActivity or the cast in onViewCreated
     * throws.
     */
    private WebPayAgent payAgent;

    @BindView(R.id.v_alipay)
    View vAlipay;//支付宝
    @BindView(R.id.v_wxpay)
    View vWxpay;//微信
    @BindView(R.id.v_huawei)
    View vHuawei;//华为支付
    private PurchaseEntity purchaseEntity;
    /**
     * The order id from the latest PaymentStatusIq; queryOrder sends it.
     */
    private String orderId = "";

    /**
     * Both objects go into the arguments bundle, so they are restored when the fragment is
     * recreated.
     */
    public static BuyPurchaseDialog newInstance(ActInfo info, PurchaseEntity purchaseEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("purchaseEntity", purchaseEntity);
        BuyPurchaseDialog dialog = new BuyPurchaseDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching unregister call is in onDestroyView.
        EventBus.getDefault().register(this);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_purchase_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        info = (ActInfo) getArguments().getSerializable("info");
        purchaseEntity = (PurchaseEntity) getArguments().getSerializable("purchaseEntity");
        payAgent = new WebPayAgent((BaseActivity) getActivity());
        // The goods type is passed on only when it is non-empty; otherwise payAgent keeps whatever
        // it had.
        if (!TextUtils.isEmpty(info.goodsType)) payAgent.setGoodsType(info.goodsType);

        ImageUtil.loadImg(vBg, info.getImage());


        // Focus is requested after 1000 ms so the remote's focus lands on the background, and OK
        // on it starts pay(); the view is held here, as closing the window before then unbinds the field.
        final ImageView bg = vBg;
        bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                bg.requestFocus();
            }
        }, 1000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Only v_bg starts a payment; the close button and the three payment views all just dismiss.
     */
    @OnClick({R.id.iv_close, R.id.v_alipay, R.id.v_wxpay, R.id.v_huawei, R.id.v_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_bg:
                // Returns early when APPUtils.isFastClick reports a repeat tap, so one press does
                // not call pay() twice.
                if (APPUtils.isFastClick()) return;
                pay();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.v_alipay:
                dismiss();
                break;
            case R.id.v_wxpay:
                dismiss();
                break;
            case R.id.v_huawei:

                dismiss();
                break;
        }
    }

    /**
     * greenrobot EventBus finds handlers by the name onEventMainThread and the parameter type, and
     * calls them on the main thread; this MsgEvent handler does nothing.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MsgEvent aEvent) {

    }

    /**
     * The iq's req field is used as the order id; isReceiveFromService only changes the log text.
     */
    public void onEventMainThread(PaymentStatusIq iq) {
        orderId = iq.req;
        queryOrder();
        if (iq.isReceiveFromService) {
            LogUtils.logDebug("查单：接到了服务器返回的iq，订单id:" + orderId);
        } else {
            LogUtils.logDebug("查单：接到了本地的iq,订单id:" + orderId);
        }

    }

    /**
     * 支付
     */
    private void pay() {

        String coinbalance;
        // The coin type name for the item's type is passed to every store-specific request as
        // coinbalance.
        coinbalance = CommonUtils.getCoinTypeName(purchaseEntity.getItemType());
        String itemName = purchaseEntity.getProductName();
        String packageId = purchaseEntity.getProductId();
        // TextUtils.equals treats null as unequal, so a null or unrecognised downLoadUrl falls
        // through to PaymentActivity at the end.
        if (TextUtils.equals(App.downLoadUrl, "xiaomitv.com")) {
            payAgent.requestMiPay(packageId, coinbalance, "", itemName);
        } else if (TextUtils.equals(App.downLoadUrl, "haixintv.com")) {
            payAgent.requestHisensePay(packageId, coinbalance, "", itemName);
        } else if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {// 当贝市场
            payAgent.requestDangBeiPay((BaseActivity) getActivity(), packageId, coinbalance, "", itemName);
        } else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {// 创维市场
            payAgent.requestChuangweiPay((BaseActivity) getActivity(), packageId, coinbalance, "", itemName);
        } else if (TextUtils.equals(App.downLoadUrl, "huaweitv.com")) {
            // This branch passes the app name string as the appId and the count 0 as the text "0".
            String appId = getString(R.string.my_app_name);
            int count = 0;
            FlavorHelper.payCoin((BaseActivity) getActivity(), packageId, appId, coinbalance, count + "");
        } else {
            String mPayCoinTip = getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(purchaseEntity.getRmb())));
            // When getDesc is empty, the name falls back to the amount plus "乐币"; for example, an
            // amount of 60 gives "60乐币".
            String mPayCoinName = !TextUtils.isEmpty(purchaseEntity.getDesc()) ? purchaseEntity.getDesc() : purchaseEntity.getAmount() + "乐币";
            int mPayCount = 0;
            CoinRechargeEntity entity = new CoinRechargeEntity(2, mPayCoinTip, mPayCoinName, purchaseEntity.getProductId(), mPayCount, "不使用", false);
            PaymentActivity.start6(getContext(), entity);
        }

    }

    /**
     * 支付查询
     */
    private void queryOrder() {
        String appId = getString(R.string.my_app_name);
        // The query goes through App.economicRetrofit rather than App.retrofit, with the session
        // id, the stored order id and the app name.
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).queryWeiXinOrder(App.myAccount.data.sid, orderId, appId).enqueue(new Callback<QueryOrderBean>() {
            @Override
            public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                if (response != null && response.body() != null) {
                    // Only code 200 counts as success. Other codes show the server's message, and
                    // a missing response body or a network failure shows "请求失败".
                    if (response.body().getCode() == 200) {
                        // The account is updated in place and then posted, so every EventBus
                        // subscriber to the account can refresh its coin count.
                        App.myAccount.data.amount = response.body().getData().getAmount();// 刷新乐币数
                        // 更新乐币数
                        EventBus.getDefault().post(App.myAccount);
                        BuyPurchaseDialog.this.dismiss();

                    } else {
                        ToastUtils2.showToast(getContext(), response.body().getMsg());
                    }

                } else {
                    ToastUtils2.showToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onFailure(Call<QueryOrderBean> call, Throwable t) {
                ToastUtils2.showToast(getContext(), "请求失败");

            }
        });
    }
}
