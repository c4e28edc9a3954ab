package com.talrera.module.wawajiLive;

import android.view.View;
import android.widget.EditText;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room's chat over the IM server, between this TV and another player in the room. */
@RunWith(StandInRunner.class)
public class RoomChatTest {

    private ActivityController<WaWaLiveRoomActivity> room;
    private OtherPlayer other;

    @Before
    public void setUp() throws Exception {
        signIn();
        // the stand-in's sensitive words (data.json), as the home screen keeps them
        ACache.get(App.mContext).put("save_sensitive_world", "badword,cheat");
        room = open("1", "101");
        other = new OtherPlayer();
        StubState.watch("101", "10002", true);
    }

    @After
    public void tearDown() throws Exception {
        if (other != null) other.close();
        if (room != null) close(room);
    }

    @Test
    public void messagesGoBothWays() throws Exception {
        WaWaLiveRoomActivity a = room.get();
        // a quick reply reaches the other player and shows in the room
        android.view.ViewGroup quick = a.findViewById(R.id.rv_quick);
        ((android.view.ViewGroup) quick.getChildAt(1)).getChildAt(0).performClick();
        StandIns.waitFor(() -> other.got("<body>棒棒哒</body>"));
        assertTrue(shows(a.findViewById(R.id.rv_chat), "棒棒哒"));
        // the other player's message shows here
        other.chat("101", "hello from Lucky");
        StandIns.waitFor(() -> shows(a.findViewById(R.id.rv_chat), "hello from Lucky"));
    }

    /** A chat in a room where nobody plays or queues leaves its machine free: 开始抓娃娃 stays after the IM server's ticks. */
    @Test
    public void aChatLeavesAnIdleMachineFree() throws Exception {
        close(room);
        room = open("2", "201"); // a room nobody has talked in yet
        WaWaLiveRoomActivity a = room.get();
        a.handleMessageSend("anyone here?");
        StandIns.waitFor(() -> shows(a.findViewById(R.id.rv_chat), "anyone here?"));
        long later = System.currentTimeMillis() + 2500;
        StandIns.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("开始抓娃娃", text(a, R.id.game_state));
    }

    /** The chat button opens the room's chat bar; what is typed there goes out with 发送. */
    @Test
    public void typedTextIsSentFromTheChatBar() throws Exception {
        WaWaLiveRoomActivity a = room.get();
        a.findViewById(R.id.iv_chat).performClick();
        View bar = a.findViewById(R.id.ll_chat_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_chat)).setText("good luck");
        ShadowLooper.idleMainLooper(); // a click's debounce ends on the next loop
        bar.findViewById(R.id.tv_send).performClick();
        StandIns.waitFor(() -> other.got("<body>good luck</body>"));
    }

    @Test
    public void aSensitiveWordIsNotSent() throws Exception {
        WaWaLiveRoomActivity a = room.get();
        a.handleMessageSend("you cheat");
        assertEquals("聊天内容包含垃圾信息", ShadowToast.getTextOfLatestToast());
        a.handleMessageSend("nice catch");
        StandIns.waitFor(() -> other.got("nice catch"));
        assertFalse(other.got("you cheat"));
    }
}
