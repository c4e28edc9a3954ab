package com.talrera.module.kefu;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

/**
 * The order-card chat row under the name the chat fragment's row provider uses.
 */
public class OrderChatRow extends ChatRowOrder {

    public OrderChatRow(Context context, Message msg, int position, BaseAdapter adapter) {
        super(context, msg, position, adapter);
    }
}
