// Stand-in for the Hyphenate helpdesk easeui's evaluation row, built in code: clicking it opens the evaluation screen.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.model.MessageHelper;

public class ChatRowEvaluation extends ChatRow {

    private final Class<?> evaluateActivity;
    private TextView promptView;
    private TextView buttonView;

    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter, Class<?> evaluateActivity) {
        super(context, message, position, adapter);
        this.evaluateActivity = evaluateActivity;
    }

    @Override
    protected void onInflatView() {
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        promptView = new TextView(context);
        buttonView = new TextView(context);
        promptView.setPadding(pad, pad / 2, pad, pad / 2);
        buttonView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(promptView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Left empty, unlike the easeui row, which looks up its inflated views by id here; this stub
     * already holds the views that onInflatView creates.
     */
    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        promptView.setText(message.body().getMessage());
        buttonView.setText(MessageHelper.isEvaluated(message) ? "已评价" : "立即评价");
        if (adapter instanceof MessageAdapter) {
            MessageAdapter style = (MessageAdapter) adapter;
            promptView.setBackground(copyOf(style.otherBubbleBg));
            if (style.listMenuTextColor != null) {
                promptView.setTextColor(style.listMenuTextColor);
            }
            buttonView.setBackground(copyOf(style.listButtonBg));
            if (style.listButtonTextColor != 0) {
                buttonView.setTextColor(style.listButtonTextColor);
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        if (!MessageHelper.isEvaluated(message)) {
            activity.startActivity(new Intent(activity, evaluateActivity).putExtra("msgId", message.getMsgId()));
        }
    }
}
