// Stand-in for the Hyphenate helpdesk SDK's ChatManager: conversations are kept in memory; there is no server, so nothing arrives from it.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {

    private final Map<String, Conversation> conversations = new HashMap<>();

    public static class Conversation {
        private final String id;
        private final List<Message> messages = new CopyOnWriteArrayList<>();

        Conversation(String id) {
            this.id = id;
        }

        public String conversationId() {
            return id;
        }

        public List<Message> getAllMessages() {
            return Collections.unmodifiableList(messages);
        }
    }

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Message getMessage(String msgId) {
        for (Conversation conversation : conversations.values()) {
            for (Message message : conversation.messages) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * This stub files the message under its recipient's conversation and calls onSuccess at once.
     * Nothing is sent, and onError and onProgress are never called.
     */
    public void sendMessage(Message message) {
        getConversation(message.getTo()).messages.add(message);
        Callback callback = message.statusCallback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void saveMessage(Message message) {
        String id = message.direct() == Message.Direct.SEND ? message.getTo() : message.getFrom();
        getConversation(id).messages.add(message);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
