/*
 * Hosts a web page in a WebView and connects it to native screens, payment, sharing and login.
 * initData loads the "url" extra with signed session headers, then installs the page and Chrome
 * clients and a JavaScript bridge named "client". After each page load, the page's HTML is sent
 * back through that bridge so a meta tag can configure the title-bar button on the main thread.
 * Native results (payment events, share results, picked addresses, login data) go back to the page
 * by evaluating named JavaScript functions. On the mall page, back presses ask the page first and
 * give it 1.5 seconds to answer.
 */
package com.talrera.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.talrera.bean.EventTypes;
import com.talrera.bean.WxLoginInfo;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.ShareWxAndCircleDialog;
import com.talrera.module.dolls.dollsorder.AddressEntity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.kefu.KefuManager;
import com.talrera.service.LogService;
import com.talrera.service.ScreenStateMonitor;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.PayHelper;
import com.talrera.util.SignUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, ScreenStateMonitor.ScreenStateListener {
    @BindView(R.id.webView)
    WebView mWebView;
    private String url;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String currentUrl;
    private WebPayAgent webPayAgent;
    private WorldCupAgent worldCupAgent;
    private ScreenStateMonitor screenMonitor;
    private String productType;
    private int payType;

    @Override
    protected int getContentView() {
        return R.layout.ac_webview;
    }

    /**
     * Set-up order matters: the bridge named "client" must exist before a page finishes loading,
     * because onPageFinished injects a call to window.client.getSource.
     */
    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // shouldFixWidth reads the url field, so it must be assigned first; pages whose URL has
        // neither "name=tv" nor "get_weixin_userinfo" get a root view 430dp wide.
        if (shouldFixWidth(url)) {
            View rootView = findViewById(R.id.root_view);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = App.dip2px(430);
            rootView.setLayoutParams(layoutParams);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()+"/dingdingwawaji");
        // 下载监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(url)) { // 加载HTML协议是，需要将session传过去
            HashMap<String, String> headerMap = new HashMap<>();
            // The timestamp is in seconds, and a new random 6-character key is drawn for each
            // load.
            final String timestamp = System.currentTimeMillis() / 1000 + "";
            String key = CommonUtils.randomString(6);
            headerMap.put("timestamp", timestamp);
            headerMap.put("key", key);
            headerMap.put("", "android");
            headerMap.put("version", App.curVersion);
            // Only a signed-in account adds username, sessionId and sign; a guest gets just the
            // timestamp, key and version headers.
            if (App.myAccount != null && App.myAccount.data != null) {
                headerMap.put("username", App.myAccount.data.user_id);
                headerMap.put("sessionId", App.myAccount.data.getSid());
                // The sign is the encoded value of (encoded timestamp+user_id) plus key, e.g.
                // timestamp "1000", user "42", key "aB3x9Q" gives
                // encode(encode("100042")+"aB3x9Q").
                headerMap.put("sign", SignUtil.encode(SignUtil.encode(timestamp + App.myAccount.data.user_id + "") + key));
            }
            mWebView.loadUrl(url, headerMap);
        }
        mWebView.setWebChromeClient(new TitleChromeClient());
        mWebView.setWebViewClient(new PageWebViewClient());
        initWorldCup(url);
        WebJsBridge jsbridge = new WebJsBridge();
        mWebView.addJavascriptInterface(jsbridge, "client");
        screenMonitor = new ScreenStateMonitor(this);
        screenMonitor.register(this);
    }

    /**
     * Builds the agent from the activity's url field and root view; WebJsBridge.share checks its
     * matched flag, so it must exist before the bridge is added.
     */
    private void initWorldCup(String mUrl) {
        worldCupAgent = new WorldCupAgent(this, url, findViewById(R.id.root_view));
    }

    @Override
    public void onScreenOn() {
        // Turning the screen back on reloads the current page.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onUserPresent() {

    }

    private class PageWebViewClient extends WebViewClient {

        /**
         * Any SSL error cancels that load instead of proceeding.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String mUrl) {
            // Sends the whole html element's inner HTML, wrapped in head tags, to
            // WebJsBridge.getSource. That method sets up or hides the right-hand title button.
            view.loadUrl("javascript:window.client.getSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, mUrl);
            // Saved for onBackPressed, which checks it for the mall page.
            currentUrl = mUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String mUrl) {
            // A null URL is left for the WebView to handle itself.
            if (mUrl == null) return false;
            Log.d("wetool", "shouldOverrideUrlLoading: " + mUrl);
            // Returning true means the URL was handled natively. An exception thrown here, such as
            // ActivityNotFoundException from startActivity, returns false so the WebView loads it
            // itself.
            try {
                if (mUrl.startsWith("weixin://") //微信
                        || mUrl.startsWith("alipays://") //支付宝
                        || mUrl.startsWith("mailto://") //邮件
                        || mUrl.startsWith("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(intent);
                } else if (mUrl.startsWith("app://")) {


                    if (mUrl.contains("addAddress")) {//新增地址

                    } else if (mUrl.contains("addressList")) {//收货地址
                        Intent intent = new Intent(WebViewActivity.this, OrderAddrManagementActivity.class);
                        intent.putExtra("enter", 3001);
                        startActivityForResult(intent, 0);
                    } else if (mUrl.contains("purchaseItem")) {
                        // payType picks the JavaScript success callback used later: 0 calls
                        // app.pay_callback, 1 calls app.pay_result.
                        payType = 0;
                        startWebPay(mUrl);
                    } else if (mUrl.contains("editAddr")) {//编辑订单地址 如果地址为空需要添加地址
                        // The order id comes from the "orderid" query parameter.
                        String orderId = APPUtils.getValueByName(mUrl, "orderid");
                        DollsOrderActivity.launch(WebViewActivity.this, orderId, 2);
                    } else if (mUrl.contains("kefuPage")) {//客服
                        KefuManager.getInstance(WebViewActivity.this).open((Bundle) null);
                    } else if (mUrl.contains("pay")) {
                        payType = 1;
                        String banner_id = APPUtils.getValueByName(mUrl, "banner_id");
                        String goods_id = APPUtils.getValueByName(mUrl, "goods_id");
                        String site = APPUtils.getValueByName(mUrl, "site");
                        productType = APPUtils.getValueByName(mUrl, "product_type");
                        if ("".equals("")) {
                            FlavorHelper.secKillCreateOrder(banner_id, goods_id, site);
                        } else {
                            if (webPayAgent == null) {
                                webPayAgent = new WebPayAgent(WebViewActivity.this);
                                EventBus.getDefault().register(webPayAgent);
                            }
                            webPayAgent.setGoodsType(productType);
                            webPayAgent.requestKillMiPay(goods_id, banner_id, site, "");
                        }
                    } else {
                        APPUtils.jumpUrl(WebViewActivity.this, mUrl);
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, mUrl);
        }
    }

    /**
     * Target of the right-hand title button, read from the right-top meta tag's scheme attribute
     * in getSource; may stay null.
     */
    private String scheme;

    /**
     * Reports a WeChat payment: queries the order for the saved productType, then calls the
     * JavaScript callback that payType selects.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(EventTypes.WeiXinPaySuccess paySuccess) {
        PayHelper.queryOrder(productType);
        LogService.writeLog(this, "微信支付成功，queryOrder");
        if (payType == 1) {
            mWebView.evaluateJavascript("app.pay_result('1')", null);
        } else {
            mWebView.evaluateJavascript("app.pay_callback('1','weixin','支付成功')", null);
        }
    }

    @OnClick({R.id.tv_right, R.id.iv_share})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // An empty button does nothing. The invitation-code label opens that screen.
                // Otherwise an http scheme loads in this WebView and any other scheme goes to
                // APPUtils.jumpUrl.
                if (TextUtils.isEmpty(tvRight.getText())) {
                    return;
                }
                if (TextUtils.equals(tvRight.getText(), getString(R.string.input_invitation_code))) {
                    //跳转到填写邀请码页面
                    startActivity(new Intent(this, InputInvitationCodeActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(scheme)) {
                    if (scheme.startsWith("http")) {
                        mWebView.loadUrl(scheme);
                    } else {
                        APPUtils.jumpUrl(this, scheme);
                    }
                }
                break;
            case R.id.iv_share:
                // Sharing is left to the page's own app.share_top function.
                mWebView.loadUrl("javascript:app.share_top()");
                break;
        }
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(EventTypes.ALPaySuccess paySuccess) {
        PayHelper.queryOrder(productType);
        mWebView.evaluateJavascript("app.pay_result('1')", null);
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(MsgEvent msgEvent) {
        // 2007 is handled like WeChat success but tagged 'huawei'. 2001 and 2016 report a cancel
        // for weixin and alipay, 2017 reports alipay success, and other codes are ignored.
        if (msgEvent.what == 2007) {
            PayHelper.queryOrder(productType);
            if (payType == 1) {
                mWebView.evaluateJavascript("app.pay_result('1')", null);
            } else {
                mWebView.evaluateJavascript("app.pay_callback('1','huawei','支付成功')", null);
            }
        } else if (msgEvent.what == 2001) {
            mWebView.evaluateJavascript("app.pay_callback('0','weixin','支付取消')", null);
        } else if (msgEvent.what == 2017) {
            mWebView.evaluateJavascript("app.pay_callback('1','alipay','支付成功')", null);
        } else if (msgEvent.what == 2016) {
            mWebView.evaluateJavascript("app.pay_callback('0','alipay','支付取消')", null);
        }
    }

    private void startWebPay(String mUrl) {
        Pattern pattern = Pattern.compile("product_type=(.*?)(&|$)");
        Matcher matcher = pattern.matcher(mUrl);
        if (matcher.find()) {
            productType = matcher.group(1);
        }
        // The agent is created and registered on EventBus once, then reused; onDestroy unregisters
        // it.
        if (webPayAgent == null) {
            webPayAgent = new WebPayAgent(this);
            EventBus.getDefault().register(webPayAgent);
        }
        webPayAgent.payWeb(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 520) {
                mWebView.loadUrl("javascript:app.addr_callback()");
            } else if (requestCode == 1001) {
                mWebView.reload();
            } else if (requestCode == 0) {
                //选中地址直接回调到h5房了页面，让网页刷新当前数据的地址信息
                AddressEntity.DataBean.AddrsBean serializableExtra = (AddressEntity.DataBean.AddrsBean) data.getSerializableExtra("addressbean");
                if (serializableExtra != null) {
                    Gson gson = new Gson();
                    mWebView.loadUrl("javascript:addrCallback(" + gson.toJson(serializableExtra) + ")");
                }
            }
        }
    }

    /**
     * Methods the page calls as window.client.*; they run on a WebView background thread, not the
     * UI thread.
     */
    public class WebJsBridge {
        @JavascriptInterface
        public void share(String jsonData) {
            LogUtils.logDebug(jsonData + "");
            WebShareParam param = null;
            // Only text starting with "{" is parsed; anything else, or a failed parse, leaves
            // param null and nothing is shown.
            if (jsonData != null && jsonData.startsWith("{")) {
                param = JSON.parseObject(jsonData, WebShareParam.class);
            }
            if (param == null) return;
            // When the world-cup agent matched this page, it handles sharing; otherwise the
            // generic ShareDialog opens.
            if (worldCupAgent.matched) {
                worldCupAgent.share(param);
            } else {
                ShareDialog.newInstance(WebViewActivity.this, param).show();
            }
        }

        @JavascriptInterface
        public void shareCopywriting(String jsonData) {
            //jsonData : String
            CommonUtils.copyToClipboard(WebViewActivity.this, jsonData);
            ToastUtils2.showToast(WebViewActivity.this, "文字已复制到剪切板");
            // After copying, WeChat's launcher activity is started in a new task if WeChat is
            // installed.
            if (ShareHelper.isWechatInstalled(WebViewActivity.this, true)) {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                WebViewActivity.this.startActivity(intent);
            }

        }

        @JavascriptInterface
        public void sharePoster(String jsonData) {
            WebShareParam param = null;
            if (jsonData != null && jsonData.startsWith("{")) {
                Gson gson = new Gson();
                param = gson.fromJson(jsonData, WebShareParam.class);
            }
            if (param != null) {
                // showAllowingLoss lets the dialog be shown even if the activity state has already
                // been saved.
                ShareWxAndCircleDialog.newInstance().bindParam(param).showAllowingLoss(getSupportFragmentManager(), "");
            }
        }

        @JavascriptInterface
        public void finishView(boolean finish) {
            // The page's answer to isReturnAbove: it always cancels the delayed finish set by
            // onBackPressed. true finishes now, false keeps the page open.
            messageHandler.removeMessages(finishMessage);
            if (finish) {
                finish();
            }
        }

        @JavascriptInterface
        public void getSource(String html) {
            LogUtils.logDebug("html=" + html);
            Document doc = Jsoup.parse(html);
            // Title-button contract: the meta tag named right-top gives the label in content and
            // the click target in scheme. The work is posted to messageHandler because this runs
            // off the UI thread.
            if (doc.toString().contains("right-top")) {
                Elements elements = doc.select("meta[name=right-top]");
                Element element = elements.get(0);
                String text = element.attr("content");
                scheme = element.attr("scheme"); // 跳转的 url
                // With an empty label nothing is posted, so the button keeps its previous state.
                if (!TextUtils.isEmpty(text)) {
                    Message message = Message.obtain();
                    message.obj = text;
                    message.what = 0;
                    messageHandler.sendMessage(message);
                }
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        }

        /**
         * Passes the page's login data back to the caller as unionId, platNick and platAvatar with
         * RESULT_OK, then closes; null or non-object input is ignored.
         */
        @JavascriptInterface
        public void CompleteLogin(String jsonData) {
            WxLoginInfo info = null;
            if (jsonData != null && jsonData.startsWith("{")) {
                Gson gson = new Gson();
                info = gson.fromJson(jsonData, WxLoginInfo.class);
            }
            if (info != null) {
                //完成了登陆
                String unionid = info.getUnionid();
                String nickname = info.getNickname();
                String headimgurl = info.getHeadimgurl();
                Intent intent = new Intent();
                intent.putExtra("unionId", unionid);
                intent.putExtra("platNick", nickname);
                intent.putExtra("platAvatar", headimgurl);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the page's document title.
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view given this activity as its click listener acts as back.
        onBackPressed();
    }

    /**
     * Kept apart from handler codes 0 and 1 so that finishView can cancel only the delayed finish.
     */
    private final int finishMessage = 5;

    @Override
    public void onBackPressed() {
        // On the mall page the page gets a chance to handle back through isReturnAbove(). If it
        // doesn't call finishView within 1500 ms, the activity finishes.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("name=tv#/mall")) { // app
            mWebView.loadUrl("javascript:isReturnAbove()");
            messageHandler.sendEmptyMessageDelayed(finishMessage, 1500);
            return;
        }
        // Elsewhere, back walks the WebView history before closing the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webPayAgent != null) {
            EventBus.getDefault().unregister(webPayAgent);
        }
        // Balances the register call in initData.
        screenMonitor.unregister();
    }

    public static void toWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openShop(Context context) {
        String url;
        // Chooses the production or test mall address by AppConfig.environment. Both contain
        // "name=tv#/mall", so shouldFixWidth leaves the width alone and onBackPressed applies its
        // mall handling.
        if (AppConfig.environment.equals(AppConfig.Environment.OPERATION)) {
            url = "https://shop.example/mall?name=tv#/mall";
        } else {
            url = "https://shop-test.example/mall?name=tv#/mall";
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Created with the activity on the main thread, so its messages run there. 0 shows the button
     * with msg.obj as its text, 1 hides it and finishMessage closes the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String text = (String) msg.obj;
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText(text);
                    break;
                case 1:
                    tvRight.setVisibility(View.GONE);
                    break;
                case finishMessage:
                    finish();
                    break;
            }
        }
    };

    /**
     * Relative paths get App.LOADIMAGE_URL prefixed, e.g. "img/a.png" becomes
     * LOADIMAGE_URL+"img/a.png"; anything starting with "http" is returned as is.
     */
    public String compatibleHttp(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return App.LOADIMAGE_URL + url;
    }

    public void onEventMainThread(ShareRespond shareRespond) {
        if (shareRespond == null) return;
        String platStr = APPUtils.getPlatStr(shareRespond.sharePlatform);
        // Code 1 sends an empty message; other codes pass on shareRespond.msg.
        if (shareRespond.code == 1) {
            showShareResult(shareRespond.code, platStr, "");
        } else {
            showShareResult(shareRespond.code, platStr, "" + shareRespond.msg);
        }
    }

    private void showShareResult(int code, String sharePlatform, String msg) {
        // Each argument is wrapped in single quotes, e.g. code 4, platform "wx", message "err"
        // gives app.share_callback('4','wx','err'). Quotes inside msg are not escaped.
        String callbackArgs = "'" + code + "','" + sharePlatform + "','" + msg + "'";
        if (mWebView != null) {
            mWebView.loadUrl("javascript:app.share_callback(" + callbackArgs + ")");
        }
        switch (code) {
            case 1:

                ToastUtils2.showToast(this, "");
                break;
            case 2:
                ToastUtils2.showToast(this, "");
                break;
            case 3:
                ToastUtils2.showToast(this, "");
                break;
            case 4:
            // Codes 4 and 5 show the same error toast; codes outside 1 to 5 show none.
            case 5:
                ToastUtils2.showToast(this, "分享出现错误");
                break;
        }
    }


    private boolean shouldFixWidth(String mUrl) {
        if (url.contains("name=tv")) { // app
            return false;
        }
        if (url.contains("get_weixin_userinfo")) { // 微信授权
            return false;
        }
        return true;
    }
}
