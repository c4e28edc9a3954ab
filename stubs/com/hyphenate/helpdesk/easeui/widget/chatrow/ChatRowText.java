// Stand-in for the Hyphenate helpdesk easeui's text row, built in code.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;

public class ChatRowText extends ChatRow {

    private TextView contentView;

    public ChatRowText(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        contentView = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        contentView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Empty here; the easeui text row looks up its content view by id, while this stub keeps the
     * one onInflatView made.
     */
    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(message.body().getMessage());
        if (adapter instanceof MessageAdapter) {
            MessageAdapter style = (MessageAdapter) adapter;
            boolean mine = message.direct() == Message.Direct.SEND;
            contentView.setBackground(copyOf(mine ? style.myBubbleBg : style.otherBubbleBg));
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
