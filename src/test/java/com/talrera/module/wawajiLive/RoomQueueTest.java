package com.talrera.module.wawajiLive;

import android.app.Dialog;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Queueing for a machine another player is on, and the turn that comes when the round and its hold are over. */
@RunWith(StandInRunner.class)
public class RoomQueueTest {

    private ActivityController<WaWaLiveRoomActivity> room;
    private OtherPlayer other;

    @Before
    public void setUp() throws Exception {
        signIn();
        room = open("2", "201");
        other = new OtherPlayer();
        if (StubState.balance("10002") < 30) StubState.earn("10002", 30);
    }

    @After
    public void tearDown() throws Exception {
        StubState.cancelReserve("201", "10001");
        if (other != null) other.close();
        if (room != null) close(room);
    }

    /** The other player's round, with this TV queued behind it; returns the turn that comes to this TV after the round and its hold. */
    private Dialog turnAfterTheOthersRound(WaWaLiveRoomActivity a, String machine, String roomId) throws Exception {
        other.startGame(machine, roomId);
        StandIns.waitFor(() -> text(a, R.id.game_state).equals("预约") && text(a, R.id.tv_people_name).equals("Lucky"));

        a.findViewById(R.id.rl_catch_doll).performClick();
        StandIns.waitFor(() -> text(a, R.id.game_state).equals("取消预约"));
        assertEquals(1, StubState.queue(roomId).indexOf("10001") + 1);

        // the round ends; after the player's hold on the machine the turn comes to this TV
        other.grab(machine, roomId, other.flow());
        waitLong(() -> newDialog(null) != null && shows(newDialog(null).getWindow().getDecorView(), "轮到你了"));
        return newDialog(null);
    }

    @Test
    public void aQueuedPlayerGetsTheMachineNext() throws Exception {
        WaWaLiveRoomActivity a = room.get();
        WaWaFragment game = fragment(a);
        Dialog turn = turnAfterTheOthersRound(a, "TestMachine3", "201");
        int coins = StubState.balance("10001");
        turn.findViewById(R.id.rl_play_again).performClick();
        StandIns.waitFor(() -> game.mState.isPlaying());
        assertEquals(coins - 30, StubState.balance("10001"));
        assertTrue(StubState.queue("201").isEmpty());
    }

    /** The turn refused (放弃) with nobody else queued: the room is told the machine is free, on this TV and at the last player's. */
    @Test
    public void aRefusedTurnFreesTheMachine() throws Exception {
        close(room);
        room = open("1", "101");
        WaWaLiveRoomActivity a = room.get();
        turnAfterTheOthersRound(a, "TestMachine1", "101").findViewById(R.id.rl_input_information).performClick();
        waitLong(() -> other.got("<status>idle</status>"));
        StandIns.waitFor(() -> text(a, R.id.game_state).equals("开始抓娃娃") && !fragment(a).mState.isWatching());
        assertTrue(StubState.queue("101").isEmpty());
    }

    /** Coming into the room while another player's round runs: the room shows who plays, and 预约. */
    @Test
    public void aRoundUnderWayShowsItsPlayerOnEntry() throws Exception {
        close(room);
        other.startGame("TestMachine2", "102");
        StandIns.waitFor(() -> "10002".equals(StubState.player("102")));
        room = open("1", "102");
        try {
            assertEquals(View.VISIBLE, room.get().findViewById(R.id.rl_people_info).getVisibility());
            assertEquals("Lucky", text(room.get(), R.id.tv_people_name));
            assertEquals("预约", text(room.get(), R.id.game_state));
        } finally {
            other.grab("TestMachine2", "102", other.flow());
            waitLong(() -> StubState.player("102") == null);
        }
    }
}
