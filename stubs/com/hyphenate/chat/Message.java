// Stand-in for the Hyphenate helpdesk SDK's Message: a text message held in memory, with extension attributes.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Message {

    public enum Type {TXT}

    public enum Direct {SEND, RECEIVE}

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final String msgId = String.valueOf(nextId.incrementAndGet());
    private final long msgTime = System.currentTimeMillis();
    private final Direct direct;
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    volatile Callback statusCallback;

    private Message(Direct direct, String from, String to, String content) {
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(content);
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(Direct.SEND, ChatClient.getInstance().currentUserName(), to, content);
    }

    public static Message createTxtReceiveMessage(String content, String from) {
        return new Message(Direct.RECEIVE, from, ChatClient.getInstance().currentUserName(), content);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * This is always TXT, because this stub builds only text messages, while the SDK has other
     * message types.
     */
    public Type getType() {
        return Type.TXT;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody body() {
        return body;
    }

    public void addContent(OrderInfo orderInfo) {
        setAttribute(MessageHelper.ATTR_ORDER, orderInfo);
    }

    /**
     * This stub takes any Object and keeps it as it is, unlike the SDK's typed setAttribute
     * overloads.
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setMessageStatusCallback(Callback callback) {
        statusCallback = callback;
    }
}
