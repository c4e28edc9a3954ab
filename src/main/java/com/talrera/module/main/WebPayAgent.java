/*
 * Creates payment orders on the server and hands them to WeChat, Alipay, a flavor-specific payment
 * or one of several payment SDKs, then confirms the order and updates the account. Each request
 * method calls an order endpoint through App.economicRetrofit and passes the reply to a broadcast,
 * an SDK call or an activity launch. Success comes back as an Alipay Handler message or as
 * EventBus events (WeiXinPaySuccess, ALPaySuccess, PaymentStatusIq, MsgEvent 2006/2007/2022). Each
 * of these sets or reuses the shared orderNum and calls queryPayOrder, which copies VIP or coin
 * data into App.myAccount. The onEventMainThread methods only receive events once the instance is
 * registered with the default EventBus, and the reply to a query is read using whatever goodsType
 * is current at that moment.
 */
package com.talrera.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.forward.androids.utils.LogUtil;

import com.coocaa.ccapi.CcApi;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.zalmevik.hitvgame.sdk.a_2;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareManager;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.BuyCoinContract.BuyCoinApi;
import com.talrera.module.coin.buycoin.ChungweiInfo;
import com.talrera.module.coin.buycoin.DangBeiInfo;
import com.talrera.module.coin.buycoin.HxPayInfo;
import com.talrera.module.coin.buycoin.MiPayInfo;
import com.talrera.module.coin.buycoin.PayResult;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.net.ServerApi;
import com.talrera.net.Tcallback;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SignUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Most UI calls go through the activity given to the constructor. The four Chuangwei/DangBei
 * methods instead take their own activity parameter, which shadows the field.
 */
public class WebPayAgent {

    /**
     * These are the two goodsType values the class acts on. reqHuaweiPay and queryPayOrder branch
     * on exactly these strings, and any other value makes both of them skip their type-specific
     * work.
     */
    public static final String COIN = "coin";
    public static final String VIP = "vip";
    /**
     * Default goods id until payWeb or pay replaces it; both chooser dialogs read this field at
     * tap time rather than a parameter.
     */
    private String goodsId = "1";
    /**
     * Sent with every WeChat and Alipay order and every order query. queryPayOrder also reads it
     * again when the reply arrives, to choose between the VIP and coin updates.
     */
    private String goodsType = COIN;
    /**
     * 微信支付
     */
    private IWXAPI wxApi;
    /**
     * Order number that the next queryPayOrder asks about. It is overwritten by WeChat order data,
     * by the Alipay out_trade_no and by the order carried in MsgEvent or PaymentStatusIq events,
     * so if payments overlap the last writer wins.
     */
    private String orderNum = "";
    private BaseActivity activity;
    /**
     * 支付宝支付
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Only what == 22 is handled, which is the code requestAliPay passes to
            // FlavorHelper.payByAli; any other message falls through without effect.
            switch (msg.what) {
                case 22:

                    PayResult payResult = null;
                    try {
                        // msg.obj is expected to be the String map produced by the Alipay flow;
                        // PayResult parses it after the unchecked cast.
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" is the only one treated as paid. On it, the order is
                    // re-queried with the orderNum set in requestAliPay and MsgEvent 2017 is
                    // posted; any other status posts 2016. Neither code is one that
                    // onEventMainThread(MsgEvent) reacts to, so these posts do not start a second
                    // query here.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryPayOrder();
                        ToastUtils2.showToast(activity, "");
                        MsgEvent alipaySuccess = new MsgEvent();
                        alipaySuccess.what = 2017;
                        alipaySuccess.obj = "";
                        EventBus.getDefault().post(alipaySuccess);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtils2.showToast(activity, "");
                        MsgEvent alipayFail = new MsgEvent();
                        alipayFail.what = 2016;
                        alipayFail.obj = "";
                        EventBus.getDefault().post(alipayFail);
                    }
                    break;
            }
        }
    };

    /**
     * The activity is kept for the agent's whole life and is used for dialogs, strings, loading
     * indicators and SDK launches.
     */
    public WebPayAgent(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Pulls goods_id and product_type out of a URL using lazy groups that stop at the next & or at
     * the end of the string. For example, "...?goods_id=12&product_type=vip" gives goodsId "12"
     * and goodsType "vip". A missing parameter leaves the previous field value, and matched values
     * are used as-is, without URL decoding.
     */
    public void payWeb(String url) {

        //解析参数
        String pattern = "goods_id=(.*?)(&|$)";
        String pattern2 = "product_type=(.*?)(&|$)";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            goodsId = m.group(1);
        }

        r = Pattern.compile(pattern2);
        m = r.matcher(url);
        if (m.find()) {
            goodsType = m.group(1);
        }

        if ("".equals("")) {
            // Starts the flavor payment with the goods just parsed; the return keeps the chooser
            // dialog below from opening.
            reqHuaweiPay(goodsId);
            return;
        }
        // Chooser callback: position 0 is WeChat and 1 is Alipay; any other position does nothing.
        DialogUtils.showChoicePay(activity, true, new DialogUtils.DialogSelectListener() {
            @Override
            public void onSelected(EasyDialog dialog, int pos) {
                // Drops taps that APPUtils.isFastClick flags, so a double tap does not create two
                // orders.
                if (APPUtils.isFastClick()) return;

                switch (pos) {
                    case 0:
                        // When WeChat is not installed the dialog stays open, so the user can
                        // still pick Alipay.
                        if (ShareHelper.isWechatInstalled(activity, true)) {
                            requestWXpayInfo(goodsId);
                            dialog.dismissDialog();

                            // The analytics event is recorded only when AppConfig.ENABLE_DATA_DOT
                            // is on, and only after the order request has been sent.
                            if (AppConfig.ENABLE_DATA_DOT) {
                                MobclickAgent.onEvent(activity, "coin_wechat");
                            }
                        }
                        break;
                    case 1:
                        requestAliPay(goodsId);

                        dialog.dismissDialog();
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(activity, "coin_alipay");
                        }
                        break;
                }
            }
        });

    }

    /**
     * Changes the type used by later orders and by queryPayOrder. This includes replies still in
     * flight, because the query reads the field when its response arrives.
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void pay(String goods_id, String goodsType) {
        // An empty or null id or type returns before any field changes, so a bad call leaves the
        // previous goods untouched.
        if (TextUtils.isEmpty(goods_id) || TextUtils.isEmpty(goodsType)) return;
        this.goodsType = goodsType;
        goodsId = goods_id;
        if ("".equals("")) {
            reqHuaweiPay(goodsId);
            return;
        }
        // Same WeChat/Alipay chooser as in payWeb, with the same fast-click and install checks.
        DialogUtils.showChoicePay(activity, true, new DialogUtils.DialogSelectListener() {
            @Override
            public void onSelected(EasyDialog dialog, int pos) {
                if (APPUtils.isFastClick()) return;

                switch (pos) {
                    case 0:
                        if (ShareHelper.isWechatInstalled(activity, true)) {
                            requestWXpayInfo(goodsId);
                            dialog.dismissDialog();

                            if (AppConfig.ENABLE_DATA_DOT) {
                                MobclickAgent.onEvent(activity, "coin_wechat");
                            }
                        }
                        break;
                    case 1:
                        requestAliPay(goodsId);

                        dialog.dismissDialog();
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(activity, "coin_alipay");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 华为支付
     */
    public void reqHuaweiPay(final String goodsId) {
        // Shows the loading indicator and picks the app name, using AppConfig.appname in plugin
        // mode. COIN goes to FlavorHelper.payCoin with COIN and "0", and VIP goes to
        // FlavorHelper.payVip. The goods id comes from the parameter, while the type comes from
        // the goodsType field.
        activity.showLoadingProgress();
        String appName = activity.getString(R.string.my_app_name);
        if (AppConfig.isPlugin) appName = AppConfig.appname;
        if (COIN.equals(goodsType)) {
            FlavorHelper.payCoin(activity, goodsId, appName, COIN, "0");
        } else if (VIP.equals(goodsType)) {
            //vip
            FlavorHelper.payVip(activity, goodsId, appName);
        }


    }

    public void requestWXpayInfo(String id) {
        // Asks the server for a WeChat unified order. The timestamp argument is the current time
        // in milliseconds and the type comes from the goodsType field. The loading indicator is
        // dismissed on every response and on failure.
        activity.showLoadingProgress();
        String appName = activity.getString(R.string.my_app_name);
        if (AppConfig.isPlugin) appName = AppConfig.appname;

        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        Call<WeiXinPayInfoBean> call = api.createWeiXinUnifiedOrder(APPUtils.getRequestId(),
                App.myAccount.data.sid,
                id,
                App.downLoadUrl,
                "Android",
                String.valueOf(System.currentTimeMillis()),
                appName,
                goodsType,
                "0",
                "1");
        call.enqueue(new Callback<WeiXinPayInfoBean>() {
            @Override
            public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                activity.dismissLoadingProgress();

                // A null response or body shows a toast and stops, so no payment starts.
                if (response == null || response.body() == null) {
                    ToastUtils2.showToast(activity, "");
                    return;
                }
                // Only code 200 proceeds. Plugin mode forwards the order by broadcast, and
                // otherwise the WeChat SDK is called directly; any other code shows the server
                // message.
                if (response.body().getCode() == 200) {
                    if (AppConfig.isPlugin) {
                        sendWeixinPayBroadcast(response.body().getData());
                    } else {
                        sendWxPayRequest(response.body().getData());
                    }
                } else {
                    ToastUtils2.showToast(activity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                activity.dismissLoadingProgress();
                ToastUtils2.showToast(activity, "");
            }
        });
    }

    /**
     * 插件模式下通过广播发起微信支付
     */
    private void sendWeixinPayBroadcast(WeiXinPayInfoBean.Data data) {
        PayReq req = new PayReq();
        req.partnerId = data.getPartnerid();
        // orderNum is stored before the broadcast so that a later success event queries this
        // order.
        orderNum = data.getOrderNum();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();

        // The broadcast carries the six WeChat order fields as extras under the
        // from_wawaji_weixin_ prefix, for whatever receiver handles the from_wawaji_weixin_pay
        // action.
        Intent intent = new Intent();
        intent.setAction("from_wawaji_weixin_pay");
        intent.putExtra("from_wawaji_weixin_partnerId", data.getPartnerid());
        intent.putExtra("from_wawaji_weixin_prepayId", data.getPrepayid());
        intent.putExtra("from_wawaji_weixin_packageValue", data.getPackageValue());
        intent.putExtra("from_wawaji_weixin_nonceStr", data.getNoncestr());
        intent.putExtra("from_wawaji_weixin_timeStamp", data.getTimestamp());
        intent.putExtra("from_wawaji_weixin_sign", data.getSign());
        activity.sendBroadcast(intent);
    }

    /**
     * 发起请求支付微信
     */
    private void sendWxPayRequest(WeiXinPayInfoBean.Data data) {
        // The WeChat app id comes from the share configuration registered under "wechat". It is
        // used both to create the IWXAPI and as the request's appId.
        ShareCofig config = ShareManager.getInstance().getConfig("wechat");
        wxApi = WXAPIFactory.createWXAPI(activity, config.getAppid());
        System.out.println("" + config.getAppid());
        if (wxApi != null) {
            PayReq req = new PayReq();
            req.appId = config.getAppid();
            req.partnerId = data.getPartnerid();
            // orderNum is set before sendReq so that the WeiXinPaySuccess handler queries this
            // order.
            orderNum = data.getOrderNum();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();

            // sendReq hands the signed request to WeChat; the payment outcome arrives later as an
            // event, not as a result of this call.
            wxApi.sendReq(req);
        }
    }

    public void requestAliPay(String id) {
        // Sends the same order parameters as requestWXpayInfo, but to the Alipay order endpoint.
        activity.showLoadingProgress();
        String appName = activity.getString(R.string.my_app_name);
        if (AppConfig.isPlugin) appName = AppConfig.appname;
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        Call<AliPayBean> call = api.createAliPayOrder(APPUtils.getRequestId(),
                App.myAccount.data.sid,
                id,
                App.downLoadUrl,
                "Android",
                String.valueOf(System.currentTimeMillis()),
                appName,
                goodsType,
                "0",
                "1");
        call.enqueue(new Callback<AliPayBean>() {
            @Override
            public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                activity.dismissLoadingProgress();
                // A reply with data stores out_trade_no for the later query and starts payment; a
                // reply without data shows the server message instead.
                if (response.body().getData() != null) {
                    final String orderSign = response.body().getData().getOrdersign();
                    orderNum = response.body().getData().getOut_trade_no();

                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            // Single quotes in the server's order string become double quotes
                            // before payment, so {'k':'v'} turns into {"k":"v"}.
                            String sign = orderSign.replace("'", "\"");
                            // Runs on a new thread and reports back through payHandler with what
                            // 22, which delivers the result on the handler's Looper thread.
                            FlavorHelper.payByAli(activity, sign, payHandler, 22);
                        }
                    };
                    payThread.start();

                } else {
                    ToastUtils2.showToast(activity, response.body().getMsg());
                }

            }

            @Override
            public void onFailure(Call<AliPayBean> call, Throwable t) {
                // A network failure only hides the loading indicator; no message is shown.
                activity.dismissLoadingProgress();
            }
        });
    }

    /**
     * 微信支付成功
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess event) {
        // Both SDK success events re-query the order stored by the matching request method.
        queryPayOrder();
    }

    /**
     * 支付宝支付成功
     */
    public void onEventMainThread(EventTypes.ALPaySuccess event) {
        queryPayOrder();
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        // 2006, 2007 and 2022 carry an order number in obj, which replaces orderNum before the
        // query. 2022 is the code the SDK success callbacks in this class post.
        if (msgEvent.what == 2006 ||
                msgEvent.what == 2007 ||
                msgEvent.what == 2022) {
            orderNum = (String) msgEvent.obj;
            queryPayOrder();
        }
    }

    public void onEventMainThread(PaymentStatusIq paymentStatusIq) {
        // The req field of the IQ is taken as the order number to query.
        orderNum = paymentStatusIq.req;
        queryPayOrder();
    }

    /**
     * 查询订单
     */
    private void queryPayOrder() {
        // Looks up orderNum using the session id and goodsType. On code 200, VIP updates vipLevel
        // and vip_expiry_time on App.myAccount and reposts the reply with type set, so subscribers
        // can tell it apart. COIN updates only amount and posts nothing, and any other type
        // changes nothing.
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        Call<QueryProductOrderBean> call = api.queryProductOrder(App.myAccount.data.sid, orderNum, goodsType
        );
        call.enqueue(new Callback<QueryProductOrderBean>() {
            @Override
            public void onResponse(Call<QueryProductOrderBean> call, Response<QueryProductOrderBean> response) {
                if (response == null || response.body() == null) {
                    ToastUtils2.showToast(activity, "");
                    return;
                }
                if (response.body().getCode() == 200) {
                    if (goodsType.equals(VIP)) {
                        App.myAccount.data.vipLevel = response.body().getData().vipLevel;
                        App.myAccount.data.vip_expiry_time = response.body().getData().getExpiryTime();

                        response.body().getData().type = goodsType;
                        EventBus.getDefault().post(response.body().getData());
                    } else if (goodsType.equals(COIN)) {
                        App.myAccount.data.amount = response.body().getData().amount;
                    }

                } else {
                    ToastUtils2.showToast(activity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<QueryProductOrderBean> call, Throwable t) {
                ToastUtils2.showToast(activity, "");
            }
        });
    }

    /**
     * 海信投币
     */
    public void requestHaiXinHold(String order_type, final String goods_id, String goods_type) {

        // The whole sequence runs on a new thread. When the outer callback delivers a non-null
        // bundle, a hold-machine order is created from the goods id and order type, and its reply
        // builds the purchase intent; a null bundle does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                a_2.a().a(new com.zalmevik.hitvgame.sdk.a.b() {
                    @Override
                    public void a(final Bundle bundle) {
                        if (bundle != null) {
                            String appName = activity.getString(R.string.my_app_name);
                            Retrofit retrofit = App.economicRetrofit;
                            BuyCoinApi api = retrofit.create(BuyCoinApi.class);
                            api.createHoldMachineHxPayOrder("hisensePay",
                                    App.myAccount.data.sid,
                                    goods_id,
                                    order_type,
                                    "Android",
                                    appName
                            ).enqueue(new Tcallback() {
                                @Override
                                public void onCallback(Object result, int errCode) {
                                    // The untyped result is cast so that the helper below can read
                                    // it as BaseEntity<HxPayInfo>.
                                    handleEntity((BaseEntity) result, errCode);
                                }

                                public void handleEntity(BaseEntity<HxPayInfo> entity, int errCode) {

                                    activity.dismissLoadingProgress();
                                    // A null result or any code other than 200 ends silently,
                                    // after the loading indicator is hidden.
                                    if (entity == null || entity.code != 200) {
                                        return;
                                    }
                                    HxPayInfo data = entity.data;
                                    // Kept final so that the result callback can post it as the
                                    // order number.
                                    final String tradeNum = data.tradeNum;
                                    //开始购买
                                    Intent intent = new Intent();

                                    // The token is the "Token" string from the bundle delivered by
                                    // the outer callback; the remaining extras copy the server's
                                    // HxPayInfo fields.
                                    intent.putExtra("token", bundle.getString("Token"));
                                    intent.putExtra("appName", "");
                                    intent.putExtra("packageName", "");
                                    intent.putExtra("", com.zalmevik.hitvgame.sdk.util.a.a(""));
                                    intent.putExtra("tradeNum", tradeNum);
                                    intent.putExtra("goodsPrice", data.goodsPrice);
                                    intent.putExtra("goodsName", data.goodsName);
                                    intent.putExtra("goodsDesc", data.goodsDesc);
                                    intent.putExtra("goodsCount", data.goodsCount);
                                    intent.putExtra("notifyUrl", data.notifyUrl);

                                    a_2.a().a(intent, new com.zalmevik.hitvgame.sdk.a.b() {
                                        @Override
                                        public void a(Bundle resultBundle) {
                                            // Posting 2022 with tradeNum makes
                                            // onEventMainThread(MsgEvent) query this order. The
                                            // error callback below is empty, so a failed purchase
                                            // shows nothing.
                                            MsgEvent msgEvent = new MsgEvent();
                                            msgEvent.what = 2022;
                                            msgEvent.obj = tradeNum;
                                            EventBus.getDefault().post(msgEvent);
                                        }

                                        @Override
                                        public void a(String msg, int errCode) {
                                        }
                                    });

                                }//handleEntity
                            });


                        }

                    }

                    @Override
                    public void a(String msg, int errCode) {
                        // Shows the toast with the application context; no order is created on
                        // this path.
                        Toast.makeText(App.app, "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

    }

    /**
     * 创维/酷开投币
     */
    public void requestChuangWeiHold(final BaseActivity activity, String vpos, String goods_id, String order_type) {
        // Uses the activity parameter, not the field, for strings, toasts and the SDK. The server
        // creates a hold-machine order from goods_id and vpos.
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        api.createHoldMachineChungweiOrder("kukaipay",
                App.myAccount.data.sid,
                goods_id,
                vpos,
                "Android",
                activity.getString(R.string.my_app_name)
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<ChungweiInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                // A null result ends silently. Code 200 without data shows a retry toast, and any
                // other code shows the server message.
                if (entity == null) {
                    return;
                }
                if (entity.code == 200) {
                    if (entity.data != null) {
                        ChungweiInfo data = entity.data;
                        String productTitle = data.getGoodsName();
                        double price = data.getGoodsPrice();
                        String notifyURL = data.getNotifyUrl();
                        final String orderno = data.getTradeNum();
                        // The notify URL is wrapped into a one-key JSON object by plain
                        // formatting, so a URL N becomes {"notify_url":"N"}.
                        String extendInfo = String.format("{\"notify_url\":\"%s\"}", notifyURL);
                        CcApi api = new CcApi(activity);

                        com.coocaa.ccapi.a request = new com.coocaa.ccapi.a();
                        request.a("8039"); //业务类型
                        request.b(productTitle);  //商品名称
                        request.c("");                 //商品描述
                        request.e(extendInfo);     //扩展信息
                        request.d(orderno);  //订单号
                        request.a(price);  //价格

                        CcApi.b callback = new CcApi.b() {
                            @Override
                            public void a(int code, String orderid, String mdkorderid, String msg, double payfee, String ret1, String ret2) {
                                // Code 0 posts 2022 with the returned order id, which drives
                                // queryPayOrder. Every other code, including 1, is only written to
                                // the logs.
                                if (code == 0) {
                                    MsgEvent msgEvent = new MsgEvent();
                                    msgEvent.what = 2022;
                                    msgEvent.obj = orderid;
                                    EventBus.getDefault().post(msgEvent);
                                    LogService.writeLog(activity, "" + "：创维/酷开霸机支付成功");
                                    LogUtil.i("" + "：创维/酷开支付成功");
                                } else if (code == 1) {
                                    LogService.writeLog(activity, "" + msg);
                                    LogUtil.i("" + msg);
                                } else {
                                    LogService.writeLog(activity, "" + msg);
                                    LogUtil.i("" + msg);
                                }
                            }
                        };

                        // The purchase is attempted only when APPUtils.activityIsNull returns
                        // false for the com.coocaa.sky.ccapi MActivity; otherwise a toast reports
                        // that it was not found.
                        if (!APPUtils.activityIsNull(activity, "com.coocaa.sky.ccapi", "com.coocaa.sky.ccapi.MActivity")) {
                            api.purchase(request, callback);
                        } else {
                            ToastUtils2.showToast(activity, "没有找到MActivity支付");
                        }
                    } else {
                        ToastUtils2.showToast(activity, "没有获取到购买项信息，请重试...");
                    }
                } else {
                    ToastUtils2.showToast(activity, entity.msg);
                }
            }

        });
    }

    /**
     * 当贝投币
     */
    public void requestDangBeiHold(final BaseActivity activity, String vpos, String goods_id, String order_type) {
        // Creates a hold-machine order, then launches DangBeiPayActivity with the returned
        // product, price and trade number. The result comes back to the given activity's
        // onActivityResult under request code 1002, and this method posts no event itself.
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        api.createHoldMachineDangBeiOrder("dangbeiPay",
                App.myAccount.data.sid,
                goods_id,
                vpos,
                "Android",
                activity.getString(R.string.my_app_name)
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<DangBeiInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                if (entity == null) {
                    return;
                }
                if (entity.code == 200) {

                    // Code 200 with no data stops here without any message.
                    if (entity.data != null) {

                        DangBeiInfo data = entity.data;
                        //调用支付
                        Intent intent = new Intent();
                        intent.setClass(activity, DangBeiPayActivity.class);
                        intent.putExtra("PID", data.getProductId()); //商品id
                        intent.putExtra("Pname", data.getGoodsName()); //商品名称
                        // The double price is sent as text, so 6.0 becomes "6.0".
                        intent.putExtra("Pprice", String.valueOf(data.getGoodsPrice())); //商品价格
                        intent.putExtra("Pdesc", data.getGoodsDesc()); //商品描述
                        intent.putExtra("Pchannel", "");
                        intent.putExtra("order", data.getTradeNum()); //订单号
                        intent.putExtra("extra", "");//透传
                        intent.putExtra("isContract", "0");//是否签约

                        activity.startActivityForResult(intent, 1002);

                    }


                } else {
                    ToastUtils2.showToast(activity, entity.msg);
                }
            }

        });
    }

    /**
     * 小米支付
     */
    public void requestMiPayHold(String vpos, String goods_id, String order_type) {
        // Returns without showing anything when APPUtils.isXiaoMiPaySupport is false.
        if (!APPUtils.isXiaoMiPaySupport(activity)) {
            return;
        }

        String payType = "miPay";
        // When the process-name check matches, the order is created as gameMiPay and later paid
        // through MiCommplatform. Otherwise it is created as miPay and paid through
        // App.thirdPayProxy. The final copy lets the callback see which was chosen.
        if (TextUtils.equals(App.getAppProcessName(App.mContext), "")) {
            payType = "gameMiPay";
        }
        final String finalPayType = payType;
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        api.createHoldMachineMiPayOrder(payType,
                App.myAccount.data.sid,
                goods_id,
                vpos,
                "Android",
                activity.getString(R.string.my_app_name)
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<MiPayInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                if (entity == null || entity.code != 200) {
                    return;
                }
                MiPayInfo data = entity.data;
                String orderNo = data.orderNo;
                String rmb = data.rmb;

                // The signature is recomputed from orderNo and rmb with SignUtil.sign and must
                // equal the server's sign. On a mismatch a toast is shown and no payment starts.
                if (TextUtils.equals(SignUtil.sign(orderNo + "" + rmb + ""), data.sign)) {

                    if (TextUtils.equals(finalPayType, "gameMiPay")) {
                        MiBuyInfo miBuyInfo = new MiBuyInfo();
                        miBuyInfo.setCpOrderId(orderNo);     //订单号
                        miBuyInfo.setCpUserInfo(finalPayType);  //CP的用户信息
                        // rmb must be an integer string here, such as "600"; a value such as
                        // "6.00" makes Integer.parseInt throw.
                        miBuyInfo.setAmount(Integer.parseInt(rmb));               //支付金额
                        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                // Only finish code 0 posts 2022 with orderNo; all other codes are
                                // ignored.
                                switch (code) {
                                    case 0:
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = orderNo;
                                        EventBus.getDefault().post(msgEvent);
                                        break;
                                    default:
                                        break;

                                }
                            }
                        });
                    } else {
                        // The app id and rmb are parsed as long, so both must be digit strings,
                        // and order_type fills two arguments. On success, the PayOrder's customer
                        // order id, not orderNo, is posted with 2022.
                        App.thirdPayProxy.createOrderAndPay(Long.parseLong(App.appInfo.getAppId()),
                                orderNo, order_type, Long.parseLong(rmb), order_type, null, new PayCallback() {

                                    @Override
                                    public void onSuccess(PayOrder payOrder) {
                                        ToastUtils2.showToast(activity, "");
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = payOrder.getCustomerOrderId();
                                        EventBus.getDefault().post(msgEvent);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtils2.showToast(activity, "");
                                    }
                                });
                    }
                } else {
                    ToastUtils2.showToast(activity, "");
                    return;
                }
            }//handleEntity
        });
    }

    /**
     * 支付
     */
    public void requestMiPay(final String orderId, String payType, String orderType, String goodsId) {
        // Same Mi flow as requestMiPayHold, but for coin or VIP orders. payType goes to the server
        // as given, while payType2 ("1" when the process-name check matches, otherwise null) is
        // also sent and picks MiCommplatform over thirdPayProxy. A null orderType is sent as "0".
        if (!APPUtils.isXiaoMiPaySupport(activity)) {
            return;
        }

        String payType2 = null;
        if (TextUtils.equals(App.getAppProcessName(App.mContext), "")) {
            payType2 = "1";
        }

        final String finalPayType = payType2;
        BuyCoinApi api = App.economicRetrofit.create(BuyCoinApi.class);
        api.createMiCoinOrVipOrder(App.myAccount.data.sid,
                orderId,
                App.downLoadUrl,
                activity.getString(R.string.my_app_name),
                payType,
                orderType == null ? "0" : orderType,
                payType2
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<MiPayInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                if (entity == null || entity.code != 200) {
                    return;
                }
                MiPayInfo data = entity.data;
                String orderNo = data.orderNo;
                String rmb = data.rmb;

                // Same signature check as requestMiPayHold: no payment starts unless SignUtil.sign
                // over orderNo and rmb equals data.sign.
                if (TextUtils.equals(SignUtil.sign(orderNo + "" + rmb + ""), data.sign)) {

                    if (TextUtils.equals(finalPayType, "1")) {
                        MiBuyInfo miBuyInfo = new MiBuyInfo();
                        miBuyInfo.setCpOrderId(orderNo);     //订单号
                        // Here the CP user info is the fixed "mipay" rather than the pay type used
                        // in requestMiPayHold.
                        miBuyInfo.setCpUserInfo("mipay");  //CP的用户信息
                        miBuyInfo.setAmount(Integer.parseInt(rmb));   //支付金额
                        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                switch (code) {
                                    case 0:
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = orderNo;
                                        EventBus.getDefault().post(msgEvent);
                                        break;
                                    default:
                                        break;

                                }
                            }
                        });
                    } else {
                        // goodsId fills the two arguments that order_type fills in
                        // requestMiPayHold.
                        App.thirdPayProxy.createOrderAndPay(Long.parseLong(App.appInfo.getAppId()),
                                orderNo, goodsId, Long.parseLong(rmb), goodsId, null, new PayCallback() {

                                    @Override
                                    public void onSuccess(PayOrder payOrder) {
                                        ToastUtils2.showToast(activity, "");
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = payOrder.getCustomerOrderId();
                                        EventBus.getDefault().post(msgEvent);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtils2.showToast(activity, "");
                                    }
                                });
                    }


                } else {
                    ToastUtils2.showToast(activity, "");

                    return;
                }
            }//handleEntity
        });
    }

    /**
     * 海信支付
     */
    public void requestHisensePay(final String id, final String goods_type, final String payType, final String
            orderType) {

        // Same bundle-then-order sequence as requestHaiXinHold, but for a coin or VIP order; a
        // null payType is sent as "0".
        new Thread(new Runnable() {
            @Override
            public void run() {
                a_2.a().a(new com.zalmevik.hitvgame.sdk.a.b() {
                    @Override
                    public void a(final Bundle bundle) {
                        if (bundle != null) {
                            BuyCoinApi api = App.economicRetrofit.create(BuyCoinApi.class);
                            api.createHisenseCoinOrVipOrder(App.myAccount.data.sid,
                                    id,
                                    App.downLoadUrl,
                                    activity.getString(R.string.my_app_name),
                                    goods_type,
                                    payType == null ? "0" : payType
                            ).enqueue(new Tcallback() {
                                @Override
                                public void onCallback(Object result, int errCode) {
                                    handleEntity((BaseEntity) result, errCode);
                                }

                                public void handleEntity(BaseEntity<HxPayInfo> entity, int errCode) {

                                    activity.dismissLoadingProgress();
                                    if (entity == null || entity.code != 200) {

                                        return;
                                    }
                                    HxPayInfo data = entity.data;
                                    final String tradeNum = data.tradeNum;
                                    //开始购买
                                    Intent intent = new Intent();

                                    intent.putExtra("token", bundle.getString("Token"));
                                    intent.putExtra("appName", "");
                                    intent.putExtra("packageName", "");
                                    intent.putExtra("", com.zalmevik.hitvgame.sdk.util.a.a(""));
                                    intent.putExtra("tradeNum", tradeNum);
                                    intent.putExtra("goodsPrice", data.goodsPrice);
                                    intent.putExtra("goodsName", data.goodsName);
                                    intent.putExtra("goodsDesc", data.goodsDesc);
                                    intent.putExtra("goodsCount", data.goodsCount);
                                    intent.putExtra("notifyUrl", data.notifyUrl);

                                    a_2.a().a(intent, new com.zalmevik.hitvgame.sdk.a.b() {
                                        @Override
                                        public void a(Bundle resultBundle) {
                                            // Success posts 2022 with tradeNum so that the order
                                            // is queried; purchase errors are ignored.
                                            MsgEvent msgEvent = new MsgEvent();
                                            msgEvent.what = 2022;
                                            msgEvent.obj = tradeNum;
                                            EventBus.getDefault().post(msgEvent);
                                        }

                                        @Override
                                        public void a(String msg, int errCode) {
                                        }
                                    });

                                }//handleEntity
                            });
                        }

                    }

                    @Override
                    public void a(String msg, int errCode) {
                        // An error from the outer callback shows a toast through ToastUtils2 with
                        // the application context, and no order is created.
                        ToastUtils2.showToast(App.app, "");
                    }
                });
            }
        }).start();

    }

    /**
     * 创维/酷开支付
     */
    public void requestChuangweiPay(final BaseActivity activity, String goods_id, String vpos, String order_type,
                                    String orderNo
    ) {
        // Coin/VIP counterpart of requestChuangWeiHold: it builds the same CcApi request and
        // callback from a coin-or-VIP order, and a null order_type is sent as "0".
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        api.createKukaiCoinOrVipOrder(App.myAccount.data.sid,
                goods_id,
                App.downLoadUrl,
                activity.getString(R.string.my_app_name),
                vpos,
                order_type == null ? "0" : order_type
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<ChungweiInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                if (entity == null) {
                    return;
                }
                // Data is checked only after code 200; null data shows the retry toast.
                if (entity.code == 200) {

                    ChungweiInfo data = entity.data;
                    if (data != null) {
                        String productTitle = data.getGoodsName();
                        double price = data.getGoodsPrice();
                        String notifyURL = data.getNotifyUrl();
                        final String orderno = data.getTradeNum();
                        String extendInfo = String.format("{\"notify_url\":\"%s\"}", notifyURL);
                        CcApi api = new CcApi(activity);

                        com.coocaa.ccapi.a request = new com.coocaa.ccapi.a();
                        request.a("8039"); //业务类型
                        request.b(productTitle);  //商品名称
                        request.c("");                 //商品描述
                        request.e(extendInfo);     //扩展信息
                        request.d(orderno);  //订单号
                        request.a(price);  //价格

                        CcApi.b callback = new CcApi.b() {
                            @Override
                            public void a(int code, String orderid, String mdkorderid, String msg, double payfee, String ret1, String ret2) {
                                // Code 0 posts 2022 with the SDK's order id; all other codes are
                                // only logged.
                                if (code == 0) {
                                    MsgEvent msgEvent = new MsgEvent();
                                    msgEvent.what = 2022;
                                    msgEvent.obj = orderid;
                                    EventBus.getDefault().post(msgEvent);
                                    LogService.writeLog(activity, "" + "：创维/酷开支付成功");
                                    LogUtil.i("" + "：创维/酷开支付成功");
                                } else if (code == 1) {
                                    LogService.writeLog(activity, "" + msg);
                                    LogUtil.i("" + msg);
                                } else {
                                    LogService.writeLog(activity, "" + msg);
                                    LogUtil.i("" + msg);
                                }
                            }
                        };

                        // Same MActivity presence check as requestChuangWeiHold before the
                        // purchase call.
                        if (!APPUtils.activityIsNull(activity, "com.coocaa.sky.ccapi", "com.coocaa.sky.ccapi.MActivity")) {
                            api.purchase(request, callback);
                        } else {
                            ToastUtils2.showToast(activity, "没有找到MActivity支付");
                        }
                    } else {
                        ToastUtils2.showToast(activity, "没有获取到购买项信息，请重试...");
                    }
                } else {
                    ToastUtils2.showToast(activity, entity.msg);
                }
            }
        });
    }

    /**
     * 当贝支付
     */
    public void requestDangBeiPay(final BaseActivity activity, String goods_id, String vpos, String order_type,
                                  String orderNo
    ) {
        // Coin/VIP counterpart of requestDangBeiHold, with identical extras and request code 1002;
        // a null order_type is sent as "0".
        Retrofit retrofit = App.economicRetrofit;
        BuyCoinApi api = retrofit.create(BuyCoinApi.class);
        api.createDangBeiCoinOrVipOrder(App.myAccount.data.sid,
                goods_id,
                App.downLoadUrl,
                activity.getString(R.string.my_app_name),
                vpos,
                order_type == null ? "0" : order_type
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<DangBeiInfo> entity, int errCode) {

                if (entity == null) {
                    return;
                }
                // Code 200 opens DangBeiPayActivity for the returned trade number; any other code
                // shows the server message.
                if (entity.code == 200) {

                    DangBeiInfo data = entity.data;
                    //调用支付
                    Intent intent = new Intent();
                    intent.setClass(activity, DangBeiPayActivity.class);
                    intent.putExtra("PID", data.getProductId()); //商品id
                    intent.putExtra("Pname", data.getGoodsName()); //商品名称
                    intent.putExtra("Pprice", String.valueOf(data.getGoodsPrice())); //商品价格
                    intent.putExtra("Pdesc", data.getGoodsDesc()); //商品描述
                    intent.putExtra("Pchannel", "");
                    intent.putExtra("order", data.getTradeNum()); //订单号
                    intent.putExtra("extra", "");//透传
                    intent.putExtra("isContract", "0");//是否签约

                    activity.startActivityForResult(intent, 1002);


                } else {
                    ToastUtils2.showToast(activity, entity.msg);
                }
            }

        });
    }

    /**
     * 小米秒杀支付
     */
    public void requestKillMiPay(final String orderNo, final String goodsName, String orderId, String cpUserInfo) {
        // Flash-sale variant of the Mi flow. The order comes from ServerApi.secMiKillorder with
        // the goods name, order number and order id, and payType "1" or null selects
        // MiCommplatform or thirdPayProxy as in requestMiPay.
        if (!APPUtils.isXiaoMiPaySupport(activity)) {
            return;
        }

        String payType = null;
        if (TextUtils.equals(App.getAppProcessName(App.mContext), "")) {
            payType = "1";
        }
        final String finalPayType = payType;
        Retrofit retrofit = App.economicRetrofit;
        ServerApi api = retrofit.create(ServerApi.class);
        api.secMiKillorder(App.myAccount.data.sid,
                goodsName,
                orderNo,
                App.mContext.getString(R.string.my_app_name),
                orderId,
                payType
        ).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int errCode) {
                handleEntity((BaseEntity) result, errCode);
            }

            public void handleEntity(BaseEntity<MiPayInfo> entity, int errCode) {
                activity.dismissLoadingProgress();
                if (entity == null || entity.code != 200) {

                    return;
                }
                MiPayInfo data = entity.data;
                // This local orderNo shadows the orderNo parameter, so everything below uses the
                // server's order number.
                String orderNo = data.orderNo;
                String rmb = data.rmb;

                // Payment starts only if the recomputed signature over orderNo and rmb matches
                // data.sign; otherwise a toast is shown.
                if (TextUtils.equals(SignUtil.sign(orderNo + "" + rmb + ""), data.sign)) {

                    if (TextUtils.equals(finalPayType, "1")) {
                        MiBuyInfo miBuyInfo = new MiBuyInfo();
                        miBuyInfo.setCpOrderId(orderNo);     //订单号
                        miBuyInfo.setCpUserInfo("mipay");  //CP的用户信息
                        miBuyInfo.setAmount(Integer.parseInt(rmb));   //支付金额
                        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                switch (code) {
                                    case 0:
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = orderNo;
                                        EventBus.getDefault().post(msgEvent);
                                        break;
                                    default:
                                        break;

                                }
                            }
                        });
                    } else {
                        // cpUserInfo fills both string arguments. On success, the PayOrder's
                        // customer order id is posted with 2022.
                        App.thirdPayProxy.createOrderAndPay(Long.parseLong(App.appInfo.getAppId()),
                                orderNo, cpUserInfo, Long.parseLong(rmb), cpUserInfo, null, new PayCallback() {

                                    @Override
                                    public void onSuccess(PayOrder payOrder) {
                                        ToastUtils2.showToast(activity, "");
                                        MsgEvent msgEvent = new MsgEvent();
                                        msgEvent.what = 2022;
                                        msgEvent.obj = payOrder.getCustomerOrderId();
                                        EventBus.getDefault().post(msgEvent);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtils2.showToast(activity, "");
                                    }
                                });
                    }


                } else {
                    ToastUtils2.showToast(activity, "");

                    return;
                }
            }//handleEntity
        });
    }
}
