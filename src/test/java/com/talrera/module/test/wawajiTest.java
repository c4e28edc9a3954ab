/*
 * Signs in as 10001 with the IM client connected, opens the wawaji screen, and plays a round on
 * TestMachine1 through its zuo and zhua buttons. A round counts as started once StubState shows
 * 10001 as the machine's player, and it ends with a "hit:" toast. The second test presses a button
 * before the start reply arrives and checks that a later grab still works. Both tests destroy the
 * activity in finally.
 */
package com.talrera.module.test;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.talrera.module.wawajiLive.LiveRoom.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The test machine screen: a round on TestMachine1 over the IM connection, moved and grabbed with its buttons. */
@RunWith(StandInRunner.class)
public class wawajiTest {

    @Test
    public void playsARoundOnTheTestMachine() {
        signIn();
        // Read before the screen exists, because opening it starts the round and takes 20 coins at
        // once.
        int coins = StubState.balance("10001");
        ActivityController<wawaji> c = Robolectric.buildActivity(wawaji.class).setup();
        try {
            // The start is accepted once the server records 10001 on the machine; only then is the
            // charge checked.
            StandIns.waitFor(() -> "10001".equals(StubState.player("TestMachine1")));
            assertEquals(coins - 20, StubState.balance("10001"));

            c.get().findViewById(R.id.zuo).performClick();
            StandIns.waitFor(() -> true); // ButterKnife takes one click per frame
            c.get().findViewById(R.id.zhua).performClick();
            // The null check comes first because there may be no toast yet, and startsWith would
            // throw on null.
            StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("hit:"));
            // The toast carries the grab's result (true or false) and the round's flow id, for
            // example "hit:true-flow:flow-12".
            assertTrue(ShadowToast.getTextOfLatestToast().matches("hit:(true|false)-flow:flow-\\d+"));
        } finally {
            // Runs even when an assertion fails, so the activity always goes through pause, stop
            // and destroy.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aButtonPressedBeforeTheStartReplyIsLetGo() {
        signIn();
        // Only created, not started, so the click below lands before any start reply can arrive.
        ActivityController<wawaji> c = Robolectric.buildActivity(wawaji.class).create();
        try {
            c.get().findViewById(R.id.zuo).performClick(); // the start reply has not come yet
            c.start().resume().visible();
            StandIns.waitFor(() -> "10001".equals(StubState.player("TestMachine1")));
            // A grab that still ends in a "hit:" toast shows the early press did not leave the
            // screen stuck.
            c.get().findViewById(R.id.zhua).performClick();
            StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("hit:"));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
