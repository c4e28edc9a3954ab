// Stand-in for the Hyphenate helpdesk easeui's ChatRow: one message row of the chat list.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public abstract class ChatRow extends LinearLayout {

    protected static final String TAG = "ChatRow";

    protected LayoutInflater inflater;
    protected Context context;
    protected Activity activity;
    protected BaseAdapter adapter;
    protected Message message;
    protected int position;
    private ChatFragment.EaseChatFragmentListener itemClickListener;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setGravity(message.direct() == Message.Direct.SEND ? Gravity.END : Gravity.START);
        onInflatView();
        onFindViewById();
    }

    public void setUpView(Message message, int position, ChatFragment.EaseChatFragmentListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        onSetUpView();
        onUpdateView();
    }

    public void performBubbleClick() {
        if (itemClickListener == null || !itemClickListener.onMessageBubbleClick(message)) {
            onBubbleClick();
        }
    }

    public void performBubbleLongClick() {
        if (itemClickListener != null) {
            itemClickListener.onMessageBubbleLongClick(message);
        }
    }

    protected static Drawable copyOf(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
