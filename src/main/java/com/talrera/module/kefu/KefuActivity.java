package com.talrera.module.kefu;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.util.CommonUtils;
import com.talrera.wawaji.mitv.R;

/**
 * The customer-service chat screen: hosts CustomChatFragment, which reads this intent's extras
 * (built by KefuLogin), and sends a round the user picked as an order card.
 */
public class KefuActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_kefu;
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_chat) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, new CustomChatFragment()).commit();
        }
    }

    /**
     * Sends the chosen round to the service number; the fragment shows it when it resumes.
     */
    public void onDollChosen(DollsRecordEntity.PlayListBean doll) {
        if (doll == null) return;
        String playTime = "";
        try {
            playTime = CommonUtils.formatDateTime(Long.parseLong(doll.getStart_time()) * 1000L);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        OrderInfo orderInfo = ContentFactory.createOrderInfo(null)
                .title(doll.getDollname())
                .orderTitle("房间号：" + doll.getRoomid())
                .desc(playTime)
                .imageUrl(doll.getIcon());
        Message message = Message.createTxtSendMessage(doll.getDollname(),
                getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        message.addContent(orderInfo);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }
}
