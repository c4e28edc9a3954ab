// Stand-in for the Hyphenate helpdesk SDK's MessageHelper: reads and writes the order/evaluation extensions of in-memory messages.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;

public class MessageHelper {

    public static final String ATTR_ORDER = "order";
    private static final String ATTR_EVAL_REQUEST = "eval_request";
    private static final String ATTR_EVALUATED = "evaluated";
    private static final String ATTR_AGENT = "agent";
    private static final String AGENT_NICK = "客服";
    private static final String[] DEGREE_NAMES = {"非常不满意", "不满意", "一般", "满意", "非常满意"};

    public enum ExtMsgType {GeneralMsg, OrderMsg, EvaluationMsg}

    public static ExtMsgType getMessageExtType(Message message) {
        if (message.getAttribute(ATTR_ORDER) != null) {
            return ExtMsgType.OrderMsg;
        }
        if (message.getAttribute(ATTR_EVAL_REQUEST) != null) {
            return ExtMsgType.EvaluationMsg;
        }
        return ExtMsgType.GeneralMsg;
    }

    public static OrderInfo getOrderInfo(Message message) {
        return (OrderInfo) message.getAttribute(ATTR_ORDER);
    }

    public static AgentInfo getAgentInfo(Message message) {
        return (AgentInfo) message.getAttribute(ATTR_AGENT);
    }

    public static EvaluationInfo getEvalRequest(Message message) {
        return (EvaluationInfo) message.getAttribute(ATTR_EVAL_REQUEST);
    }

    public static boolean isEvaluated(Message message) {
        return message.getAttribute(ATTR_EVALUATED) != null;
    }

    /**
     * The agent's invitation to rate the service, received in the given conversation.
     */
    public static Message createEvalRequest(String conversationId) {
        EvaluationInfo info = new EvaluationInfo();
        for (int i = 0; i < DEGREE_NAMES.length; i++) {
            info.addDegree(i + 1, DEGREE_NAMES[i]);
        }
        Message message = Message.createTxtReceiveMessage("请对本次服务做出评价", conversationId);
        message.setAttribute(ATTR_EVAL_REQUEST, info);
        message.setAttribute(ATTR_AGENT, new AgentInfo(AGENT_NICK, null));
        return message;
    }

    public static void sendEvalMessage(Message evalRequest, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, Callback callback) {
        if (evalRequest == null || degree == null || isEvaluated(evalRequest)) {
            callback.onError(-1, "nothing to evaluate");
            return;
        }
        StringBuilder text = new StringBuilder("评价：").append(degree.getName() == null ? "" : degree.getName());
        for (EvaluationInfo.TagInfo tag : tags) {
            text.append(' ').append(tag.getName());
        }
        if (content != null && !content.isEmpty()) {
            text.append('\n').append(content);
        }
        evalRequest.setAttribute(ATTR_EVALUATED, true);
        ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text.toString(), evalRequest.getFrom()));
        callback.onSuccess();
    }
}
