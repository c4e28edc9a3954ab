/*
 * Receives decoded string stanzas from the IM channel and dispatches each by its content. Server
 * pings are answered, and iq stanzas either trigger the stream header or conflict handling or are
 * routed through IMUtils.mappingXml. Messages are saved and posted on EventBus, and the server's
 * stream reply unlocks sending. Lifecycle callbacks keep the static activeChannel and isOpenStream
 * in step with the live channel, which IMUtils.writeString checks before every write. Idle events
 * either close the channel or send a ping, and an inactive channel schedules IMClient.doConnect.
 */
package com.talrera.net.im;

import android.text.TextUtils;

import com.talrera.bean.ConflictInfo;
import com.talrera.bean.ErrorCode;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.PingBean;
import com.talrera.constant.MyConstants;
import com.talrera.constant.Xmlns;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.repository.MsgType;
import com.talrera.module.main.MainFragment;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.AttributeKey;

import java.util.concurrent.TimeUnit;

/**
 * Handles inbound stanzas and idle events. It keeps the static activeChannel pointing at the
 * channel that writes go to.
 */
public class IMReceiverHandler extends SimpleChannelInboundHandler<String> {

    /**
     * True only between the server's stream reply and the channel going inactive; while false,
     * writeString refuses everything except the stream header.
     */
    public static boolean isOpenStream = false;
    public static Channel activeChannel;
   /**
    * Channel attribute holding the id that IMUtils.mappingXml stores from a ChanelIq reply.
    */
   public  static AttributeKey<String> channelId = AttributeKey.newInstance("channelId");

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {


        // The event is passed on first, so later handlers in the pipeline also see it.
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {

            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state().equals(IdleState.READER_IDLE)) {
                LogUtils.logDebug("retro LOG 读取超时 ");
                // Closing here leads to channelInactive, which schedules the reconnect.
                ctx.close();

            } else if (event.state().equals(IdleState.WRITER_IDLE)) {

                LogUtils.logDebug("retro LOG 写入超时 ");

            } else if (event.state().equals(IdleState.ALL_IDLE)) {

                // An ALL_IDLE event sends a ping through the active channel.
                IMUtils.sendRequestPing();
            }
        }

    }

    /**
     * Exceptions end here: they are neither logged nor passed further down the pipeline.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {

    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        Channel channel = ctx.channel();
        String channel_id = channel.attr(channelId).get();
        // Clears activeChannel only when it is this very channel.
        if (activeChannel != null && activeChannel == channel) {
            activeChannel = null;
        }
        ctx.fireChannelUnregistered();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {

        super.channelActive(ctx);

        // Closes the previous channel, then takes over as the write target.
        if (activeChannel != null && activeChannel != ctx.channel()) {

            activeChannel.close();
        }
        activeChannel = ctx.channel();
    }


    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Channel channel = ctx.channel();
        String channel_id = channel.attr(channelId).get();
        // Cleared first so that no stanza but the stream header goes out until a new stream reply
        // arrives.
        isOpenStream = false;
        ctx.fireChannelInactive();
        ctx.close();
        LogUtils.logDebug("channelId:" + channel_id + " Inactive closeAndReconnect");
        LogUtils.logDebug("retro xmpp-tag:channelid active重连");
        // Reconnects only when APPUtils.isFastClick returns false.
        if (!APPUtils.isFastClick()) {
            LogService.writeLog(App.mContext, "与IM服务器连接断开,进行重连");
            try {
                // doConnect runs one second later on this channel's event loop, and starts a
                // connect only while IMClient holds no pending future.
                ctx.channel().eventLoop().schedule(() -> {
                    IMClient.doConnect();
                }, 1, TimeUnit.SECONDS);
                ctx.close();
            } catch (Exception e) {
                // If scheduling throws, the whole client is torn down and rebuilt.
                IMClient.disconnect();
                IMClient.connectSSL();
            }
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String s) throws Exception {

        String logText = s + "   channelId>>>" + MainFragment.channelId;
        LogUtils.logInfo("retro LOG_RECV:" + logText);
        LogService.writeLog(App.mContext, logText);
        LogService.writeLog(App.mContext,"channelId："+ctx.channel().attr(channelId).get()+" MainFragment.channelId："+ MainFragment.channelId);
        // Handles the stanza when either id is still unset or both match. Example: attribute "7"
        // and MainFragment.channelId "8" drops the stanza after the logging above; an unset
        // attribute lets it through.
        if (TextUtils.isEmpty(ctx.channel().attr(channelId).get()) || TextUtils.isEmpty(MainFragment.channelId) || TextUtils.equals(ctx.channel().attr(channelId).get(), MainFragment.channelId)) {

            // The ping test runs on the whole text first, so any stanza containing the ping
            // namespace is handled here, even an iq.
            if (s.contains(Xmlns.PING)) {


                PingBean bean = IMUtils.parseXml(s, PingBean.class);
                // Only server requests of type set get a reply; other ping stanzas are ignored.
                if (bean != null && TextUtils.equals(bean.type, "set")) {

                    String from = bean.from;
                    bean.from = bean.to;
                    bean.to = from;
                    bean.type = "result";
                    IMUtils.writeString(bean.toString());


                }
            } else if (s.startsWith("<iq")) {


                // A stanza that triggers openStream still goes on to the conflict check and the
                // mapping below.
                if (s.contains("jabber:connect:channel")) {

                    IMClient.openStream();
                }

                // Posted sticky, so a subscriber that registers later still receives the conflict.
                if (s.contains("accountConflict")) {
                    LogUtils.logDebug("被挤下线了!!!");
                    EventBus.getDefault().postSticky(new ConflictInfo(true));
                    return;
                }

                // skip past xmlns=" to the namespace value
                String xmlns = s.substring(s.indexOf("xmlns=") + 7, s.length());
                // Example: `<iq xmlns="a:b">...` gives `a:b`. The text runs up to the closing
                // quote of the xmlns value.
                String nameSpace = xmlns.substring(0, xmlns.indexOf("\"")).replace("\"", "");
                // A self-closing iq has no closing "</iq>" and yields an empty child.
                int iqEnd = s.indexOf("</iq>");
                // Example: <iq xmlns="a:b"><c/></iq> gives child <c/>, the text from the first '>'
                // up to "</iq>".
                String child = iqEnd < 0 ? "" : s.substring(s.indexOf(">") + 1, iqEnd);

                // The namespace selects the mapping class, and either the child or the full stanza
                // is parsed into it.
                IMUtils.mappingXml(nameSpace, child, s, ctx);

            } else if (s.startsWith("<message")) {

                Message message = IMUtils.parseXml(s, Message.class);
                if (message == null) return;
                // at holds epoch seconds as text; it is multiplied by 1000 below, so "100" is
                // stored as 100000 ms.
                if (TextUtils.isEmpty(message.at)) message.at = (System.currentTimeMillis() / 1000) + "";

                // System messages are acknowledged first, using a separately parsed copy with
                // from and to swapped and type "result".
                if ("system".equals(message.type)) {
                    Message ack = IMUtils.parseXml(s, Message.class);
                    String from = ack.from;
                    ack.from = ack.to;
                    ack.to = from;
                    ack.type = "result";
                    IMUtils.sendMessage(ack);

                    String url = message.url;
                    // A system message whose url holds the invite page is acknowledged but is not
                    // saved, counted or posted.
                    if (!TextUtils.isEmpty(url) && url.contains("app://invitePage")) {
                        return;
                    }
                    message.save();
                    // The messages screen lists the latest message of each type with its unread count.
                    AppConfig.initDataBase(App.myAccount.data.user_id);
                    MsgType msgType = AppConfig.appDatabase.msgTypeDao().get(App.myAccount.data.user_id, message.newstype);
                    // The first message of a type for this user creates that type's row before the
                    // unread increment.
                    if (msgType == null) {
                        msgType = new MsgType();
                        msgType.setUserId(App.myAccount.data.user_id);
                        msgType.setType(message.newstype);
                    }
                    msgType.setUnread(msgType.getUnread() + 1);
                    msgType.setContent(message.body);
                    msgType.setTime(Long.parseLong(message.at) * 1000);
                    AppConfig.appDatabase.msgTypeDao().insert(msgType);

                    // Integer events: 1001 after every stored system message, and 1014 as well for
                    // the sendDoll and addAddr types.
                    EventBus.getDefault().post(1001);
                    if (TextUtils.equals(message.newstype, "sendDoll") ||
                            TextUtils.equals(message.newstype, "addAddr")) {
                        EventBus.getDefault().post(1014);

                    }
                }

                // Every parsed message reaches subscribers, system or not, except the invite-page
                // system ones returned above.
                EventBus.getDefault().post(message);

            } else if (s.contains("sessionId is invalid")) {


                // Reached only by text that is neither a ping, an iq nor a message.
                EventBus.getDefault().post(new ErrorCode(302));

            } else if (s.contains("<stream:stream")) {


                // The server's stream reply: from here on writeString accepts all stanzas.
                isOpenStream = true;
                if (!TextUtils.isEmpty(MyConstants.MY_ENTER_ROOMID)) {//如果有房间,去开流
                    // The integer event 1004 is posted only when a room id is set.
                    EventBus.getDefault().post(1004);
                }
            }
        }
    }
}
