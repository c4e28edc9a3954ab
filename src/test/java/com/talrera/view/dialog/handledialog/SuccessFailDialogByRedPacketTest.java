/*
 * Signs in, opens the live room through open("3", "301") and plays one round with the remote. The
 * first center press starts the game, and a second one ends the round, after which the red-packet
 * result dialog must appear. The outcome varies, so either result text is accepted. The rest
 * button must then return the room to its start label. close runs in finally so the activity is
 * torn down even when an assertion fails.
 */
package com.talrera.view.dialog.handledialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A red-packet machine (catchType 2) ends its rounds with the red-packet result dialog. */
@RunWith(StandInRunner.class)
public class SuccessFailDialogByRedPacketTest {

    @Test
    public void aRedPacketRoomShowsItsOwnResult() throws Exception {
        signIn();
        ActivityController<WaWaLiveRoomActivity> c = open("3", "301");
        try {
            play(c.get());
        } finally {
            close(c);
        }
    }

    private void play(WaWaLiveRoomActivity room) {
        // Before any play the red_packet_limit row is visible and shows 8.8, the same amount a win
        // must show.
        assertEquals(View.VISIBLE, room.findViewById(R.id.red_packet_limit).getVisibility());
        assertEquals("8.8", text(room, R.id.red_packet_limit_value));

        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> fragment(room).mState.isPlaying());
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog appears some time after the press, so it is polled for instead of read at
        // once.
        StandIns.waitFor(() -> newDialog(null) instanceof SuccessFailDialogByRedPacket);
        Dialog result = newDialog(null);
        View shown = result.getWindow().getDecorView();
        // caught or not, by the stand-in's every third grab
        assertTrue(shows(shown, "恭喜您获得") ? shows(shown, "8.8") : shows(shown, "加油，就差一点点了"));
        assertTrue(shows(shown, "再来一局"));

        result.findViewById(R.id.bn_result).performClick(); // 休息一下
        // The label returning to 开始抓娃娃 means the room is ready for a new round.
        StandIns.waitFor(() -> text(room, R.id.game_state).equals("开始抓娃娃"));
    }
}
