/*
 * Draws a customer-service chat row that is either plain received text or a sent order card. The
 * message direction decides the layout in onInflatView, which views are bound in onFindViewById
 * and which are filled in onSetUpView, so all three must branch the same way. A sent order card
 * also attaches a status callback that refreshes the message list once sending succeeds.
 */
package com.talrera.module.kefu;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.util.Log;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

public class ChatRowOrder extends ChatRow {
	/**
	 * The four order-card views are bound only for sent messages and mChatTextView only for
	 * received ones, so in each row the other set stays null.
	 */
	ImageView ivDoll;
	TextView tvDoll;
	TextView tvMachineNo;
	TextView tvPlayTime;
	TextView mChatTextView;

    public ChatRowOrder(Context context, Message msg, int position, BaseAdapter adapter) {
         super(context, msg, position, adapter);


    }

    @Override
    protected void onInflatView() {
        // A received row uses the general text layout; a sent row uses the order card layout,
        // which must contain the card ids looked up below.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.hd_row_received_message : R.layout.em_row_sent_order, this);
    }

    @Override
    protected void onFindViewById() {
    	if(message.direct() == Message.Direct.SEND){
			ivDoll= (ImageView) findViewById(R.id.iv_doll);
			tvDoll= (TextView) findViewById(R.id.tv_doll);
			tvMachineNo= (TextView) findViewById(R.id.tv_machine_no);
			tvPlayTime= (TextView) findViewById(R.id.tv_play_time);
		} else {
			mChatTextView = (TextView) findViewById(R.id.tv_chatcontent);
		}
    }
    
    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        // The body is cast to a text body for both directions, but its text is shown only in the
        // received branch.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.body();
        if (message.direct() == Message.Direct.RECEIVE) {
			mChatTextView.setText(txtBody.getMessage());
			// Returning true consumes the long press, so it is not passed on to any other
			// long-click handling.
			mChatTextView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
        } else {
			// When no order info can be read, the card keeps its inflated contents and no status
			// callback is attached.
			OrderInfo orderInfo = MessageHelper.getOrderInfo(message);
			if(orderInfo!=null){
				tvDoll.setText(orderInfo.getTitle());
				tvMachineNo.setText(orderInfo.getOrderTitle());
				tvPlayTime.setText(orderInfo.getDesc());
				ImageUtil.loadImg(ivDoll,orderInfo.getImageUrl());

				message.setMessageStatusCallback(new Callback() {

					@Override
					public void onSuccess() {
						// Adapter updates are posted to the UI thread because they must run there.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// A MessageAdapter is refreshed through its own refresh method;
								// any other adapter falls back to notifyDataSetChanged.
								if(adapter instanceof MessageAdapter){
									((MessageAdapter) adapter).refresh();
								}else{
									adapter.notifyDataSetChanged();
								}
							}
						});
					}

					@Override
					public void onError(int arg0, String arg1) {
						// Send errors are only logged and the row is not refreshed.
						Log.e(TAG, "error:" + arg1);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
        }
    }

	@Override
	protected void onBubbleClick() {

	}

}
