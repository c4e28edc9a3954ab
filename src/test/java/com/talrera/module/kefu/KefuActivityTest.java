package com.talrera.module.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.customerService.QuestionActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: log in to the chat stand-in, chat with the service number, rate the agent. */
@RunWith(StandInRunner.class)
public class KefuActivityTest {

    /**
     * The IM number the feedback button puts into the chat intent; it is also the key of the
     * conversation that last() reads back.
     */
    private static final String SERVICE = "kefuchannelimid_000000";

    /** Opens the chat the way the question screen's feedback button does. */
    private static KefuActivity openChat() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)).setup().get();
        question.findViewById(R.id.tv_feedback).performClick();
        // Runs the main-thread work the click posted, so that its startActivity has happened
        // before the started intent is popped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toChat = shadowOf(question).getNextStartedActivity();
        assertEquals(KefuActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(SERVICE, toChat.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        // Starts the chat with the very intent the question screen sent, so the chat gets the same
        // extras a real tap would give it.
        return Robolectric.buildActivity(KefuActivity.class, toChat).setup().get();
    }

    /**
     * Searches depth-first and returns the first view in tree order that is of the type and whose
     * text equals text; a null text matches any view of the type. A non-null text casts the view
     * to TextView, so it suits only TextView types such as EditText and Button.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the newest message of the service conversation, and fails with an index error when
     * the conversation has no messages.
     */
    private static Message last() {
        List<Message> all = ChatClient.getInstance().chatManager().getConversation(SERVICE).getAllMessages();
        return all.get(all.size() - 1);
    }

    @Test
    public void logsInAndSendsATextToTheServiceNumber() {
        SignedIn.user10001();
        KefuActivity chat = openChat();
        // A user who is not VIP logs in to the chat under the user id with the wwj_ prefix.
        assertEquals("wwj_10001", ChatClient.getInstance().currentUserName());
        View root = chat.findViewById(R.id.fl_chat);
        find(root, EditText.class, null).setText("My doll did not arrive");
        find(root, Button.class, "发送").performClick();
        assertEquals("My doll did not arrive", last().body().getMessage());
        assertEquals(Message.Direct.SEND, last().direct());
    }

    @Test
    public void aVipKeepsTheChatWhenOpeningItAgain() {
        // Marking the signed-in account as VIP changes the chat login name to wwj_VIP_10001, as
        // the assert below checks.
        SignedIn.user10001().data.isvip = 1;
        View root = openChat().findViewById(R.id.fl_chat);
        assertEquals("wwj_VIP_10001", ChatClient.getInstance().currentUserName());
        find(root, EditText.class, null).setText("Where is my order?");
        find(root, Button.class, "发送").performClick();

        // Opening the chat a second time must log in under the same name and still hold the
        // message sent in the first session.
        openChat();
        assertEquals("wwj_VIP_10001", ChatClient.getInstance().currentUserName());
        assertEquals("Where is my order?", last().body().getMessage());
    }

    @Test
    public void ratesTheAgentFromTheEvaluationRequest() {
        SignedIn.user10001();
        KefuActivity chat = openChat();
        View root = chat.findViewById(R.id.fl_chat);
        // The 评价 button adds an evaluation request at the end of the conversation. Clicking its
        // row, the last one in the list, starts the evaluate screen with that message's id.
        find(root, Button.class, "评价").performClick();
        Message request = last();
        ListView list = find(root, ListView.class, null);
        int row = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent toEvaluate = shadowOf(chat).getNextStartedActivity();
        assertEquals(request.getMsgId(), toEvaluate.getStringExtra("msgId"));

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, toEvaluate).setup().get();
        // Before any rating is set, the evaluate screen shows the top level name, 非常满意.
        assertEquals("非常满意", ((TextView) evaluate.findViewById(R.id.tv_level_name)).getText().toString());
        RatingBar stars = evaluate.findViewById(R.id.ratingBar1);
        stars.setRating(1);
        stars.requestFocus();
        // At one star, DPAD_LEFT leaves the rating at 1, and the level name has followed the
        // rating down to 非常不满意.
        evaluate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(1f, stars.getRating(), 0f);
        assertEquals("非常不满意", ((TextView) evaluate.findViewById(R.id.tv_level_name)).getText().toString());
        // Four stars and a remark are sent as 评价：满意, a newline and then the remark, as the last
        // assert reads back.
        stars.setRating(4);
        ((EditText) evaluate.findViewById(R.id.edittext)).setText("Quick answer");
        evaluate.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        assertTrue(MessageHelper.isEvaluated(request));
        assertEquals("评价：满意\nQuick answer", last().body().getMessage());
    }

    @Test
    public void ratingAMessageWithoutAnEvaluationRequestShowsNoLevelName() {
        SignedIn.user10001();
        View root = openChat().findViewById(R.id.fl_chat);
        find(root, EditText.class, null).setText("Thanks");
        find(root, Button.class, "发送").performClick();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("msgId", last().getMsgId())).setup().get();
        ((RatingBar) evaluate.findViewById(R.id.ratingBar1)).setRating(3);
        // For a message that is not an evaluation request, the level name stays empty even with
        // three stars set.
        assertEquals("", ((TextView) evaluate.findViewById(R.id.tv_level_name)).getText().toString());
    }
}
