/*
 * Plays one round through open("1", "101") and then drives the result dialog only with D-pad keys
 * through DollScreens, checking which view has focus after each key. The coin balance that
 * StubState holds for user 10001 is the proof that enter on play-again started a new round: it
 * must drop by exactly 20.
 */
package com.talrera.view.dialog.handledialog;

import android.app.Dialog;
import android.view.KeyEvent;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;

/** The result dialog of a round on a plain machine. */
@RunWith(StandInRunner.class)
public class SuccessFailDialogTest {

    /** With the remote: the focus starts on 休息一下, right goes to 再战一局, and enter there starts the next round. */
    @Test
    public void rightFromRestIsPlayAgain() throws Exception {
        signIn();
        ActivityController<WaWaLiveRoomActivity> c = open("1", "101");
        try {
            WaWaLiveRoomActivity room = c.get();
            key(room, KeyEvent.KEYCODE_DPAD_CENTER);
            StandIns.waitFor(() -> fragment(room).mState.isPlaying());
            // Read once the round is playing, so the expected drop of 20 counts only the round
            // started from the dialog.
            int coins = StubState.balance("10001");
            key(room, KeyEvent.KEYCODE_DPAD_CENTER);
            StandIns.waitFor(() -> newDialog(null) instanceof SuccessFailDialog);
            Dialog result = newDialog(null);
            DollScreens.settle(() -> true);
            assertEquals(R.id.bn_result, DollScreens.focusId(result.getWindow()));
            DollScreens.press(result.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.bn_action, DollScreens.focusId(result.getWindow()));
            DollScreens.press(result.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            // The wait passes only when the balance is exactly 20 below the baseline.
            StandIns.waitFor(() -> StubState.balance("10001") == coins - 20);
        } finally {
            close(c);
        }
    }
}
