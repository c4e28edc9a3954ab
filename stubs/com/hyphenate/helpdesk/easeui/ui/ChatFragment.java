// Stand-in for the Hyphenate helpdesk easeui's ChatFragment, built in code: a message list over the in-memory conversation and an input row.
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;

public class ChatFragment extends Fragment {

    protected static final int ITEM_ORDER = 1;
    protected static final int ITEM_EVALUATION = 4;

    /**
     * Extend-menu icons in the order order, photo, camera; this stand-in offers the order item only.
     */
    protected Drawable[] itemDddds = new Drawable[3];
    protected MessageList messageList;
    protected ChatInputMenu inputMenu;
    protected String toChatUsername;
    private EaseChatFragmentListener chatFragmentListener;

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        void onMessageBubbleLongClick(Message message);

        boolean onMessageBubbleClick(Message message);

        boolean onExtendMenuItemClick(int itemId, View view);

        CustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        toChatUsername = args.getString(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (args.getBoolean("show_title", true)) {
            TextView title = new TextView(context);
            title.setText(args.getString(IntentBuilder.EXTRA_TITLE_NAME));
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        messageList = new MessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputMenu = new ChatInputMenu(context);
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onMessageListInit();
        inputMenu.addOrderItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.refreshSelectLast();
    }

    protected void onMessageListInit() {
        CustomChatRowProvider provider = chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider();
        messageList.init(toChatUsername, provider, chatFragmentListener);
    }

    /**
     * The order item of the extend menu; subclasses open their order picker.
     */
    protected void chooseDoll() {
    }

    protected void sendTextMessage(String content) {
        ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(content, toChatUsername));
        messageList.refreshSelectLast();
    }

    private void onExtendMenuItemClick(int itemId, View view) {
        if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
            return;
        }
        if (itemId == ITEM_ORDER) {
            chooseDoll();
        } else if (itemId == ITEM_EVALUATION) {
            ChatClient.getInstance().chatManager().saveMessage(MessageHelper.createEvalRequest(toChatUsername));
            messageList.refreshSelectLast();
        }
    }

    public static class MessageList extends ListView {
        private MessageAdapter adapter;

        public MessageList(Context context) {
            super(context);
            setDivider(null);
            setOnItemClickListener((parent, view, position, id) -> {
                if (view instanceof ChatRow) {
                    ((ChatRow) view).performBubbleClick();
                }
            });
            setOnItemLongClickListener((parent, view, position, id) -> {
                if (view instanceof ChatRow) {
                    ((ChatRow) view).performBubbleLongClick();
                }
                return true;
            });
        }

        public void init(String conversationId, CustomChatRowProvider provider, EaseChatFragmentListener listener) {
            adapter = new MessageAdapter(getContext(), conversationId, provider, listener);
            setAdapter(adapter);
        }

        public void refreshSelectLast() {
            adapter.refresh();
            if (adapter.getCount() > 0) {
                setSelection(adapter.getCount() - 1);
            }
        }

        public void setMyBubbleBg(Drawable drawable) {
            adapter.myBubbleBg = drawable;
            adapter.refresh();
        }

        public void setOtherBuddleBg(Drawable drawable) {
            adapter.otherBubbleBg = drawable;
            adapter.refresh();
        }

        public void setListButtonStyle(int textColor, Drawable background) {
            adapter.listButtonTextColor = textColor;
            adapter.listButtonBg = background;
            adapter.refresh();
        }

        public void setListMenuTextColor(ColorStateList colors) {
            adapter.listMenuTextColor = colors;
            adapter.refresh();
        }
    }

    /**
     * Unlike the library's input menu, which has separate primary and extend menus, this stub row
     * holds only an evaluate button, a one-line text field and a send button, plus an order button
     * that addOrderItem puts first.
     */
    public class ChatInputMenu extends LinearLayout {
        private final EditText editText;
        private final Button sendButton;
        private final Button evaluateButton;

        ChatInputMenu(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            evaluateButton = new Button(context);
            evaluateButton.setText("评价");
            evaluateButton.setOnClickListener(v -> onExtendMenuItemClick(ITEM_EVALUATION, v));
            editText = new EditText(context);
            editText.setSingleLine(true);
            sendButton = new Button(context);
            sendButton.setText("发送");
            sendButton.setOnClickListener(v -> {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    editText.setText("");
                    sendTextMessage(content);
                }
            });
            addView(evaluateButton);
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(sendButton);
        }

        void addOrderItem() {
            ImageButton order = new ImageButton(getContext());
            if (itemDddds[0] != null) {
                order.setImageDrawable(itemDddds[0]);
            }
            order.setOnClickListener(v -> onExtendMenuItemClick(ITEM_ORDER, v));
            addView(order, 0);
        }

        /**
         * This returns the row itself, where the library returns a separate primary-menu view.
         */
        public ChatInputMenu getPrimaryMenu() {
            return this;
        }

        /**
         * Backgrounds of the send button and of the text field.
         */
        public void setInputMenuButtonDrawable(Drawable sendBackground, Drawable inputBackground) {
            if (sendBackground != null) {
                sendButton.setBackground(sendBackground);
            }
            if (inputBackground != null) {
                editText.setBackground(inputBackground);
            }
        }
    }
}
