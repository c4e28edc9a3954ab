/*
 * Runs the payment screen. It reads a PaymentEntity from the launching intent, shows the matching
 * order summary fragment and asks the server for a WeChat order and, unless the channel check
 * excludes it, an Alipay order, drawing each returned code URL as a QR image. A loading indicator
 * stays up until both QR images are drawn, or only the WeChat one on the channel without Alipay,
 * or until a request fails. A PaymentStatusIq event from the service closes the screen, and
 * leaving earlier posts an unconfirmed PaymentStatusIq carrying the last order number.
 */
package com.talrera.module.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_order_info)
    FrameLayout flOrderInfo;
    @BindView(R.id.iv_wechat_qrcode)
    ImageView ivWechatQrcode;
    @BindView(R.id.ll_wechat_pay)
    CardView llWechatPay;
    @BindView(R.id.tv_wechat_pay)
    TextView tvWechatPay;
    @BindView(R.id.iv_alipay_qrcode)
    ImageView ivAlipayQrcode;
    @BindView(R.id.tv_alipay_pay)
    TextView tvAlipayPay;
    @BindView(R.id.cv_alipay)
    CardView cvAlipay;

    /**
     * Order data from the intent. Its runtime subclass must match pageType for the casts in
     * showPaymentFragment and requestPayment to succeed.
     */
    private PaymentEntity entity;
    /**
     * Copied from entity in showPaymentFragment; it selects both the fragment and the pair of
     * order endpoints that requestPayment calls.
     */
    private int pageType;
    /**
     * Stays null when the entity's productId is empty, because loadEntity only copies non-empty
     * values.
     */
    private String productId;
    private int couponId;
    /**
     * Sent to the unified order endpoints: "vip" for VIP recharges, "coin" for coin and
     * machine-hold pages.
     */
    private String paymentType;

    private BaseFragment fragment;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getContentView() {
        return R.layout.ac_payment;
    }
    @Override
    protected void initData() {
        // loadEntity must run first: showPaymentFragment reads entity, and requestPayment, which
        // it calls, uses productId and couponId.
        loadEntity();
        showPaymentFragment();
    }


    /**
     * Order number from the latest successful order response. Both callbacks write it, so with
     * both requests in flight it holds whichever answered last, and onDestroy reports that value.
     */
    private String orderNum;

    private void showPaymentFragment() {
        pageType = entity.pageType;
        // Only the three page-type constants are handled. Each cast assumes the entity was built
        // as the matching subclass; for example, pageType 1 needs an OccupyRechargeEntity or the
        // cast throws ClassCastException.
        if (pageType == PaymentEntity.TYPE_VIP_RECHARGE) {
            fragment = VipRechargeFragment.newInstance((VipRechargeEntity) entity);
            paymentType = "vip";
        } else if (pageType == PaymentEntity.TYPE_OCCUPY_RECHARGE) {
            fragment = OccupyRechargeFragment.newInstance((OccupyRechargeEntity) entity);
            paymentType = "coin";
        } else if (pageType == PaymentEntity.TYPE_COIN_RECHARGE) {
            fragment = CoinRechargeFragment.newInstance((CoinRechargeEntity) entity);
            paymentType = "coin";
        }
        // replace swaps out any fragment already in the order container, so only one summary is
        // shown at a time.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_order_info, fragment);
        fragmentTransaction.commit();
        // Requests start only after pageType and paymentType are set, because requestPayment
        // branches on the first and sends the second.
        requestPayment();
        // Alipay is not offered on this distribution channel
        if("guangdian.com".equals(App.downLoadUrl))
        {
            cvAlipay.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag is set when its QR image is drawn; the loading indicator is dismissed once both
     * are true.
     */
    private boolean wechatQrReady = false;
    private boolean alipayQrReady = false;
    private void requestPayment() {
        // Dismissed in the QR runnables and in every failure branch.
        showLoadingProgress();
        final String appName = getString(R.string.my_app_name);
        // Machine holds use the hold-machine endpoints with the machine id and no coupon. Every
        // other page type uses the unified order endpoints with a request id, the download URL,
        // the current time, paymentType and couponId.
        if (pageType == PaymentEntity.TYPE_OCCUPY_RECHARGE) {
            String machineId = ((OccupyRechargeEntity) entity).machineId;
            App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class)
                    .createHoldMachineWeiXinOrder("weixin", App.myAccount.data.sid, machineId, productId,
                            "Android", appName, "1")
                    .enqueue(new Callback<WeiXinPayInfoBean>() {
                        @Override
                        public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                            // Only a body with code 200 counts as success. Any other code shows
                            // the server message, and a missing body shows a generic failure
                            // toast; both cases dismiss the loading indicator.
                            if(response!=null&&response.body()!=null) {
                                if (response.body().getCode() == 200) {
                                    WeiXinPayInfoBean.Data data = response.body().getData();
                                    String weixinQRCodeStr = data.getCodeUrl();
                                    orderNum = data.getOrderNum();
                                    showWechatQrCode(weixinQRCodeStr);
                                } else {
                                    dismissLoadingProgress();
                                    ToastUtils2.showToast(PaymentActivity.this, response.body().getMsg());
                                }
                            }
                            else
                            {
                                dismissLoadingProgress();
                                ToastUtils2.showToast(PaymentActivity.this,"请求失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                            dismissLoadingProgress();
                            ToastUtils2.showToast(PaymentActivity.this, "请求失败");
                        }
                    });
            // On this channel the Alipay request is skipped, so alipayQrReady never becomes true
            // and showWechatQrCode dismisses the indicator on its own.
            if("guangdian.com".equals(App.downLoadUrl))
            {
                return;
            }
            App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class)
                    .createHoldMachineAliPayOrder("alipay", App.myAccount.data.sid, machineId, productId,
                            "Android", appName, "1")
                    .enqueue(new Callback<AliPayBean>() {
                        @Override
                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                            // Unlike the WeChat callback, this one checks no status code. A null
                            // body just dismisses the indicator, and success is judged only by
                            // data being present.
                            if(response.body() == null)
                            {
                                dismissLoadingProgress();
                                return;
                            }
                            if(response.body().getData()!=null) {
                                AliPayBean.DataBean data = response.body().getData();
                                String aliPayQRUrl = data.getCodeUrl();
                                orderNum = data.getOrderNum();
                                showAlipayQrCode(aliPayQRUrl);
                            }
                            else
                            {
                                dismissLoadingProgress();
                                ToastUtils2.showToast(PaymentActivity.this,response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<AliPayBean> call, Throwable t) {
                            dismissLoadingProgress();
                            ToastUtils2.showToast(PaymentActivity.this, "请求失败");
                        }
                    });
        } else {
            // Both calls are enqueued together and may finish in either order, so the ready flags,
            // not the call order, decide when loading ends.
            App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class)
                    .createWeiXinUnifiedOrder(APPUtils.getRequestId(), App.myAccount.data.sid, productId, App.downLoadUrl,
                            "Android", String.valueOf(System.currentTimeMillis()), appName, paymentType, "" + couponId, "1")
                    .enqueue(new Callback<WeiXinPayInfoBean>() {
                        @Override
                        public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                            if(response!=null&&response.body()!=null) {
                                if (response.body().getCode() == 200) {
                                    WeiXinPayInfoBean.Data data = response.body().getData();
                                    String weixinQRCodeStr = data.getCodeUrl();
                                    orderNum = data.getOrderNum();
                                    showWechatQrCode(weixinQRCodeStr);
                                } else {
                                    dismissLoadingProgress();
                                    ToastUtils2.showToast(PaymentActivity.this, response.body().getMsg());
                                }
                            }else {
                                dismissLoadingProgress();
                                ToastUtils2.showToast(PaymentActivity.this,"请求失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                            dismissLoadingProgress();
                            ToastUtils2.showToast(PaymentActivity.this, "请求失败");
                        }
                    });
            if("guangdian.com".equals(App.downLoadUrl))
            {
                return;
            }
            App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class)
                    .createAliPayOrder(APPUtils.getRequestId(), App.myAccount.data.sid, productId, App.downLoadUrl,
                            "Android", String.valueOf(System.currentTimeMillis()), appName, paymentType, "" + couponId, "1")
                    .enqueue(new Callback<AliPayBean>() {
                        @Override
                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                            if(response.body() == null)
                            {
                                dismissLoadingProgress();
                                return;
                            }
                            if(response.body().getData()!=null) {
                                AliPayBean.DataBean data = response.body().getData();
                                String aliPayQRUrl = data.getCodeUrl();
                                orderNum = data.getOrderNum();
                                showAlipayQrCode(aliPayQRUrl);
                            }
                            else
                            {
                                dismissLoadingProgress();
                                ToastUtils2.showToast(PaymentActivity.this,response.body().getMsg());
                            }
                        }
                        @Override
                        public void onFailure(Call<AliPayBean> call, Throwable t) {
                            dismissLoadingProgress();
                            ToastUtils2.showToast(PaymentActivity.this, "请求失败");
                        }
                    });

        }
    }

    private void showAlipayQrCode(final String aliPayQRUrl) {
        // An empty URL draws nothing and leaves alipayQrReady unset.
        if (!TextUtils.isEmpty(aliPayQRUrl)) {
            // Posting runs the drawing on the UI thread through the view's message queue. The
            // bitmap is sized from the view's measured width and height at that moment.
            ivAlipayQrcode.post(new Runnable() {
                @Override
                public void run() {
                    alipayQrReady = true;
                    Bitmap bitmapNoScaleLogo = QrCodeUtils.getInstance()
                            .getQrCodeBitmapNoScaleLogo(aliPayQRUrl,
                                    ivAlipayQrcode.getMeasuredWidth(),
                                    ivAlipayQrcode.getMeasuredHeight(),
                                    null,
                                    App.mContext.getResources(),
                                    R.drawable.alipay_icon);
                    ivAlipayQrcode.setImageBitmap(bitmapNoScaleLogo);
                    // Example: if WeChat drew first, wechatQrReady is already true, so this Alipay
                    // draw makes both flags true and dismisses loading. If Alipay draws first,
                    // only the later WeChat draw dismisses it.
                    if (wechatQrReady && alipayQrReady) {
                        dismissLoadingProgress();
                    }
                    LogUtils.logDebug("支付宝二维码Url:" + aliPayQRUrl);
                }
            });
        }
    }

    private void showWechatQrCode(final String weixinQRCodeStr) {
        if (!TextUtils.isEmpty(weixinQRCodeStr)) {
            ivWechatQrcode.post(new Runnable() {
                @Override
                public void run() {
                    wechatQrReady = true;
                    Bitmap bitmapNoScaleLogo = QrCodeUtils.getInstance()
                            .getQrCodeBitmapNoScaleLogo(weixinQRCodeStr,
                                    ivWechatQrcode.getMeasuredWidth(),
                                    ivWechatQrcode.getMeasuredHeight(),
                                    null,
                                    App.mContext.getResources(),
                                    R.drawable.wechat_icon);
                    ivWechatQrcode.setImageBitmap(bitmapNoScaleLogo);
                    if (wechatQrReady && alipayQrReady) {
                        dismissLoadingProgress();
                    }
                    // Needed because on this channel no Alipay code is ever drawn, so the
                    // both-ready check above would never pass.
                    if(wechatQrReady&& "guangdian.com".equals(App.downLoadUrl))
                    {
                        dismissLoadingProgress();
                    }
                    LogUtils.logDebug("微信二维码Url:" + weixinQRCodeStr);
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to the inflated layout; the QR views and the Alipay card used
        // later come from this binding.
        ButterKnife.bind(this);
    }


    public void loadEntity() {
        // The key must match the one start6 uses. A missing extra makes entity null, and the next
        // line then throws.
        entity = (PaymentEntity) getIntent().getSerializableExtra("paymentArguments");
        if (!TextUtils.isEmpty(entity.productId)) {
            productId = entity.productId;
        }
        couponId = entity.couponId;
    }

    /**
     * Entry point: the entity travels as a Serializable extra, which loadEntity reads back.
     */
    public static void start6(Context context, PaymentEntity paymentEntity) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("paymentArguments", paymentEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Report the order as not confirmed when leaving before a payment status arrived
        if(paymentPending)
        {
            // req carries orderNum, which is still null if no order response arrived.
            // isReceiveFromService set to false marks this as a local report rather than a service
            // confirmation.
            PaymentStatusIq paymentStatusIq = new PaymentStatusIq();
            paymentStatusIq.req = orderNum;
            paymentStatusIq.isReceiveFromService =false;
            EventBus.getDefault().post(paymentStatusIq);
            paymentPending = false;
        }
        super.onDestroy();
    }

    /**
     * Stays true until any PaymentStatusIq is handled, and decides whether onDestroy posts the
     * unconfirmed report.
     */
    boolean paymentPending = true;
    /**
     * EventBus delivers posted PaymentStatusIq events here on the main thread, matching by method
     * name. Any event clears the pending flag, but only one marked as coming from the service
     * shows the success toast and closes the screen.
     */
    public void onEventMainThread(PaymentStatusIq event)
    {
        paymentPending = false;

        if(event.isReceiveFromService)
        {
            ToastUtils2.showToast(this,"支付成功");
            finish();
        }
    }
}
