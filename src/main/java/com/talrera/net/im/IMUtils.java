/*
 * Builds, sends and parses the XML stanzas of the IM link with the Simple XML library. writeString
 * is the one path to the network. It checks that the stream is open and a channel exists, then
 * writes the stanza to IMReceiverHandler.activeChannel, and asks IMClient to reconnect when either
 * check fails. toXml and parseXml convert between bean objects and text, returning null on any
 * error. mappingXml parses an iq into the class that App.mapping names for its namespace, records
 * the channel id from a ChanelIq, and posts the result on EventBus.
 */
package com.talrera.net.im;

import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.PingBean;
import com.talrera.bean.im.XMPPMapping;
import com.talrera.module.app.App;
import com.talrera.module.main.MainFragment;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;

import java.io.CharArrayWriter;
import java.io.Reader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class IMUtils {

    /**
     * 发送请求PING
     */
    public static void sendRequestPing() {

        PingBean pingBean = new PingBean();
        // Sender and id both come from the channel id that mappingXml records.
        pingBean.from = MainFragment.channelId + "@mk";
        pingBean.to = "ping.mk";
        pingBean.id = MainFragment.channelId;
        pingBean.type = "set";
        // Serialized by PingBean.toString rather than by toXml.
        IMUtils.writeString(pingBean.toString());
    }

    /**
     * 回应SERVER 请求的PING
     */
    public static void sendResponsePing(PingBean pingBean) {

        // Swaps the addresses in place, so the caller's bean is changed too.
        String originalFrom = pingBean.from;
        pingBean.from = pingBean.to;
        pingBean.to = originalFrom;
        pingBean.type = "result";
        writeString(toXml(pingBean));
    }

    /**
     * Text sent before the stream opens, or while there is no channel, is dropped rather than
     * queued, and a throttled reconnect is triggered. The stream header alone passes the first
     * check. A null s, which toXml returns on failure, is logged and dropped.
     */
    public static void writeString(String s) {

        if (s == null) {
            LogUtils.logInfo("retro LOG_SEND:序列化失败");
            LogService.writeLog(App.mContext, "序列化失败");
            return;
        }

        // Example: "<iq .../>" with isOpenStream false is dropped, while "<stream:stream .../>" is
        // sent either way.
        if (!(s.contains("<stream:stream") || IMReceiverHandler.isOpenStream)) {
            LogUtils.logInfo("retro LOG_SEND:开流异常");
            LogService.writeLog(App.mContext, "开流异常");

            if (!APPUtils.isFastClick()) {
                IMClient.forceConnect();
            }
            return;
        }

        if (IMReceiverHandler.activeChannel == null) {
            LogUtils.logInfo("retro LOG_SEND:管道为空");
            LogService.writeLog(App.mContext, "管道为空");
            if (!APPUtils.isFastClick()) {
                IMClient.forceConnect();
            }
            return;
        }

            // A newline is appended to every stanza written.
            IMReceiverHandler.activeChannel.writeAndFlush(s + '\n');
            s += "   channelId>>>" + MainFragment.channelId;
            LogUtils.logInfo("retro LOG_SEND:" + s);
            LogService.writeLog(App.mContext, s);


    }

    /**
     * 把对象映射成xml文本
     */
    public static String toXml(final Object data) {
        Serializer serializer = new Persister();
        final CharArrayWriter charArrayWriter = new CharArrayWriter();
        try {
            serializer.write(data, charArrayWriter);
            // Line breaks are removed so the whole stanza goes out as a single line.
            return charArrayWriter.toString().replaceAll("\n", "");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T parseXml(String xml, Class<T> clazz) {

        Serializer serializer = new Persister();
        T t = null;
        try {
            // Non-strict read: elements and attributes that have no field in the class are skipped
            // instead of failing; any other parse error gives null.
            t = serializer.read(clazz, xml, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Same as the String overload, but reads from a Reader.
     */
    public static <T> T parseXml(Reader reader, Class<T> clazz) {

        Serializer serializer = new Persister();
        T t = null;
        try {
            t = serializer.read(clazz, reader, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 发送message 的Result
     */
    public static void sendMessage(Message message) {

        // A serialization failure gives null, which writeString logs and drops.
        writeString(toXml(message));
    }

    /**
     * 映射xml
     */
    public static boolean mappingXml(String xmln, String name, String full, ChannelHandlerContext ctx) {

        // Set once a namespace matches, even if loading or parsing the class then fails, so true
        // means a mapping was found, not that an object was posted.
        boolean isExecute = false;
        try {

            Serializer serializer;
            // AnnotationStrategy lets mapped classes use their own @Convert converters.
            AnnotationStrategy annotationStrategy = new AnnotationStrategy();
            serializer = new Persister(annotationStrategy);
            if (App.mapping != null) {
                for (XMPPMapping.Mapping mapping : App.mapping) {
                    // Only the first entry with this namespace is used.
                    if (mapping.xmln.equals(xmln)) {
                        Object object;
                        try {
                            Class<?> rawType = Class.forName(mapping.clazz);

                            // A full value of "true" parses the whole iq stanza; any other value
                            // parses only the child text.
                            if ("true".equals(mapping.full)) {
                                object = serializer.read(rawType, full, false);
                            } else {
                                object = serializer.read(rawType, name, false);
                            }
                            if (object instanceof ChanelIq) {
                                ChanelIq chanelIq = (ChanelIq) object;
                                // Stores the id both on the channel and globally; channelRead0
                                // compares the two to drop stanzas from other channels.
                                ctx.channel().attr(IMReceiverHandler.channelId).set(chanelIq.channelId);
                                MainFragment.channelId = chanelIq.channelId;
                                LogService.writeLog(App.mContext, "放进去 channelId："+ctx.channel().attr(IMReceiverHandler.channelId).get()+" BoxMainFragment.channelId："+ MainFragment.channelId);
                            }
                            EventBus.getDefault().post(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isExecute = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception, so callers get false rather than a
            // throw.
            return isExecute;
        }
    }
}
