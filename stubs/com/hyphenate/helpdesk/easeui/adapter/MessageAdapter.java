// Stand-in for the Hyphenate helpdesk easeui's MessageAdapter: lists one in-memory conversation, with custom rows from the provider.
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private static final int TYPE_SENT_TXT = 0;
    private static final int TYPE_RECV_TXT = 1;
    private static final int BASE_TYPE_COUNT = 2;

    /**
     * This stub stores these styling fields but never reads them, so setting them changes no row.
     */
    public Drawable myBubbleBg;
    public Drawable otherBubbleBg;
    public Drawable listButtonBg;
    public int listButtonTextColor;
    public ColorStateList listMenuTextColor;

    private final Context context;
    private final String conversationId;
    private final CustomChatRowProvider provider;
    private final ChatFragment.EaseChatFragmentListener listener;
    private List<Message> messages;

    public MessageAdapter(Context context, String conversationId, CustomChatRowProvider provider,
                          ChatFragment.EaseChatFragmentListener listener) {
        this.context = context;
        this.conversationId = conversationId;
        this.provider = provider;
        this.listener = listener;
        messages = snapshot();
    }

    public void refresh() {
        messages = snapshot();
        notifyDataSetChanged();
    }

    private List<Message> snapshot() {
        return new ArrayList<>(ChatClient.getInstance().chatManager().getConversation(conversationId).getAllMessages());
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return BASE_TYPE_COUNT + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        int custom = provider == null ? -1 : provider.getCustomChatRowType(message);
        if (custom >= 0) {
            return BASE_TYPE_COUNT + custom;
        }
        return message.direct() == Message.Direct.SEND ? TYPE_SENT_TXT : TYPE_RECV_TXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        ChatRow row = convertView instanceof ChatRow ? (ChatRow) convertView : null;
        if (row == null && provider != null && provider.getCustomChatRowType(message) >= 0) {
            row = provider.getCustomChatRow(message, position, this);
        }
        if (row == null) {
            row = new ChatRowText(context, message, position, this);
        }
        row.setUpView(message, position, listener);
        return row;
    }
}
