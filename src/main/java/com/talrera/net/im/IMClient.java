/*
 * Keeps one Netty TCP connection to the IM server at HOST:PORT and brings it back after failures.
 * connectSSL builds the event loop group, the bootstrap and a single connect listener, then calls
 * forceConnect, which clears the pending future and lets doConnect start a connect. On success the
 * listener publishes the channel to IMReceiverHandler.activeChannel. On failure it retries every 3
 * seconds, and after more than three failures in a row it logs in again over Retrofit, whose
 * callback reconnects. openStream runs when the server announces the channel: it sends the stream
 * header and resets the retry state, all of which is static and shared by every caller.
 */
package com.talrera.net.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.LoginService;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.LogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.wawaji.mitv.R;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class IMClient {

    public static String HOST = AppConfig.SERVER_HOST;// IP地址
    public static int PORT = AppConfig.IM_PORT;// 服务器端口
    /**
     * Last channel set by doConnect or by the listener; disconnect closes it.
     */
    static Channel channel;
    static EventLoopGroup clientGroup;
    private static Bootstrap bootstrap;
    /**
     * The connect in progress. doConnect starts a new one only while this is null, and the success
     * listener sets it back to null.
     */
    private static ChannelFuture future;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static ChannelFutureListener futureListener;
    /**
     * Failed attempts since the last openStream; each scheduled retry raises it by one.
     */
    private static int count = 0;//重连次数
    /**
     * Set while a re-login started by the listener is outstanding, so later failures go back to
     * plain retries instead of logging in again; openStream clears it.
     */
    private static boolean getReLoginQuest = false;

    public static void connectSSL() throws SSLException, InterruptedException {
        try {

            clientGroup = new NioEventLoopGroup();
            bootstrap = new Bootstrap();
            bootstrap.group(clientGroup);
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.handler(new IMInitializer());
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            // One listener shared by every connect attempt. Worked case: failures with count 0, 1
            // and 2 each schedule a retry and raise count to 3; the fourth failure finds count 3
            // and, with no re-login pending, calls login instead of scheduling a retry.
            futureListener = future -> {
                if (future.isSuccess()) {
                    // The lambda parameter future hides the static field, so the field is named in
                    // full here; clearing it lets the next doConnect start a fresh connect.
                    IMClient.future.removeListener(futureListener);
                    IMClient.future = null;
                    channel = future.channel();
                    IMReceiverHandler.activeChannel = channel;

                } else {
                    LogUtils.logInfo("retro LOG_doConnect:重新连接IM服务器失败");
                    LogService.writeLog(App.mContext, "重新连接IM服务器失败");
                    if (count > 2 && !getReLoginQuest) {

                        login();

                    } else {
                        count++;
                        // The retry runs 3 seconds later on the failed channel's event loop.
                        future.channel().eventLoop().schedule(() -> {
                            forceConnect();
                        }, 3, TimeUnit.SECONDS);
                    }

                }
            };
            forceConnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openStream() {
        LogUtils.logInfo("retro LOG_doConnect连接服务器:.........连接IM服务器成功");
        // With no session id no header is sent, but the counters below are still reset.
        if (!(TextUtils.isEmpty(App.myAccount.data.sid))) {

            LogService.writeLog(App.mContext, "准备发送开流协议");
            // writeString lets this through before isOpenStream is set, because the text contains
            // the stream tag.
            IMUtils.writeString("<stream:stream sessionId=\"" + App.myAccount.data.sid + "\" xmlns:ns2=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\"/>");
        }
        count = 0;
        getReLoginQuest = false;
        LogService.writeLog(App.mContext, "连接IM服务器成功");
    }

    /**
     * 登陆账号
     */
    private static void login() {

        getReLoginQuest = true;
        final String mobile = "";
        String message_red_dot = (String) SPUtils.get(App.mContext, "message_red_dot", "");

        Retrofit retrofit = App.retrofit;
        LoginService service = retrofit.create(LoginService.class);
        service.login(mobile, SystemUtil.getIMEI(App.mContext), SystemUtil.getSystemModel(), message_red_dot,
                App.myAccount.getData().getToken(), "Android", App.downLoadUrl, "", "", "", "", "", "",
                App.mContext.getString(R.string.my_app_name), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext), "", "", "", "", "", "")
                .enqueue(new Callback<Account>() {
                    @Override
                    public void onResponse(Call<Account> call, Response<Account> response) {

                        LogUtils.logInfo(response.toString());

                        // Only code 200 replaces and caches the account, then reconnects.
                        if (response != null && response.body() != null && response.body().getCode() == 200) {


                            App.myAccount = response.body();
                            ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                            IMClient.forceConnect();

                        }

                    }

                    @Override
                    public void onFailure(Call<Account> call, Throwable t) {

                        IMClient.forceConnect();
                    }
                });
    }

    public static void forceConnect() {
        // Drops the reference to any pending connect so the null check in doConnect passes.
        future = null;
        doConnect();
    }

    public static void doConnect() {
        if (future == null) {
            try {

                LogUtils.logInfo("retro LOG_doConnect。。。。。。。。。" + HOST + "" + PORT);
                LogService.writeLog(App.mContext, "开始连接到服务器" + HOST + PORT);
                // With no bootstrap yet, connectSSL builds one and calls forceConnect itself, so
                // this call returns instead of connecting twice.
                if (bootstrap == null) {
                    LogService.writeLog(App.mContext, "Bootstrap为空,开始重连");
                    connectSSL();
                    return;
                }
                future = bootstrap.connect(new InetSocketAddress(HOST, PORT));

                future.addListener(futureListener);

                // sync waits for the connect to finish and throws if it failed; that exception
                // lands in the catch below, while the retry or re-login is left to the listener.
                channel = future.sync().channel();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("retro LOG_doConnect:关闭连接");
                LogService.writeLog(App.mContext, "关闭IM连接");
            }
        }
    }

    public static void disconnect() {

        // Removes the listener only while a connect is still pending; after a success the future
        // is already null.
        if (!(futureListener == null || future == null)) {
            future.removeListener(futureListener);
        }
        if (clientGroup != null) {
            if (null != channel) {
                channel.disconnect();
                channel.close();
            }
            // The channel is closed before its event loop group is shut down.
            clientGroup.shutdownGracefully();
        }
    }

}
