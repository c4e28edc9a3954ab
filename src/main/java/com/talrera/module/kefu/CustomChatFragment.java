/*
 * Customises the helpdesk chat screen. It takes themed drawables for the extension menu and the
 * message list from the Kefu style attributes, registers itself as the chat listener, and supplies
 * a row provider that draws order and evaluation text messages with custom rows. Choosing a doll
 * opens `DollsRecordActivity` for a result, and the chosen record is forwarded to the hosting
 * `KefuActivity`. The other four listener callbacks do nothing or return false.
 */
package com.talrera.module.kefu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowEvaluation;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.module.app.App;
import com.talrera.module.customerService.DollsRecordActivity;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.wawaji.mitv.R;

public class CustomChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {

    /**
     * Row type ids returned by the provider below. Each message kind has a sent variant and a
     * received variant.
     */
    public static final int MESSAGE_TYPE_SENT_ORDER = 3;
    public static final int MESSAGE_TYPE_RECV_ORDER = 4;
    public static final int MESSAGE_TYPE_SENT_EVAL = 5;
    public static final int MESSAGE_TYPE_RECV_EVAL = 6;

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new KefuChatRowProvider();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attributes are read by index from the Kefu styleable, so each number must match that
        // attribute's position in the declaration.
        TypedArray ta = getContext().obtainStyledAttributes(R.style.KefuStyle, R.styleable.Kefu);
        // The copy is capped at three, the number of drawables built below, and at the length of
        // `itemDddds`, so a shorter inherited array is filled only in part and never overflowed.
        // For example, with length 2 only `orderMenu` and `photoMenu` are copied.
        final int length = Math.min(itemDddds.length, 3);
        Drawable orderMenu = ta.getDrawable(6);
        Drawable photoMenu = ta.getDrawable(2);
        Drawable cameraMenu = ta.getDrawable(0);
        ta.recycle();
        Drawable[] drawables = new Drawable[]{orderMenu, photoMenu, cameraMenu};
        System.arraycopy(drawables, 0, itemDddds, 0, length);

        setChatFragmentListener(this);
    }

    @Override
    protected void chooseDoll() {
        super.chooseDoll();
        Intent intent = new Intent(getContext(), DollsRecordActivity.class);
        intent.putExtra("userid", App.myAccount.data.user_id);
        intent.putExtra("from", 2);
        // Request code 1000 must match the check in `onActivityResult`, which is the only place
        // the chosen doll is read back.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both `RESULT_OK` and request code 1000 are required. Other results still reach the
        // superclass call above first.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            final DollsRecordEntity.PlayListBean playListBean = (DollsRecordEntity.PlayListBean) data.getSerializableExtra("doll");
            // The doll is forwarded only when this fragment is hosted by `KefuActivity`; in any
            // other activity the selection is dropped.
            if (getActivity() instanceof KefuActivity) {
                ((KefuActivity) getActivity()).onDollChosen(playListBean);
            }
        }
    }

    @Override
    protected void onMessageListInit() {
        super.onMessageListInit();
        // Reads indices 1, 3, 4, 5, 7, 8 and 9 of the same styleable, none of which overlap the
        // three read in `onCreate`.
        TypedArray ta = getContext().obtainStyledAttributes(R.style.KefuStyle, R.styleable.Kefu);
        messageList.setMyBubbleBg(ta.getDrawable(8));
        messageList.setOtherBuddleBg(ta.getDrawable(7));

        inputMenu.getPrimaryMenu().setInputMenuButtonDrawable(ta.getDrawable(1),
                ta.getDrawable(9));

        messageList.setListButtonStyle(ta.getColor(4, 0), ta.getDrawable(3));
        messageList.setListMenuTextColor(ta.getColorStateList(5));
        ta.recycle();
    }

    /**
     * `getCustomChatRowType` and `getCustomChatRow` must agree on which messages are custom: only
     * TXT messages whose ext type is `OrderMsg` or `EvaluationMsg`, split by direction. Any other
     * message gives -1 or null.
     */
    private final class KefuChatRowProvider implements CustomChatRowProvider {

        @Override
        public int getCustomChatRowType(Message message) {
            if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EVAL : MESSAGE_TYPE_SENT_EVAL;
                }
            }
            return -1;
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return new OrderChatRow(getActivity(), message, position, adapter);
                    case EvaluationMsg:
                        return new ChatRowEvaluation(getActivity(), message, position, adapter, EvaluateActivity.class);
                }
            }
            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 11;
        }
    }
}
