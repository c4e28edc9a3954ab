/*
 * Tests AppealDialog on a bare FragmentActivity for room 101. Each test takes a fresh user,
 * records a lost round with a flow id through StubState.loseRound, and opens the dialog with that
 * flow. A valid appeal sets the round's appeal_state to "1" on the server, closes the dialog,
 * toasts and stores the flow in MyContext.gameState.appealedFlow. Missing or too-short input only
 * gives a toast and leaves the round untouched.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.base.MyContext;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-room appeal dialog for the round just played (its flow). */
@RunWith(StandInRunner.class)
public class AppealDialogTest {

    /**
     * Shows the dialog with the flow and room 101 as arguments and returns it once reason row 2
     * has a view holder. Each check idles the main looper 20 ms, because the list creates rows
     * only during a layout pass, and without that the wait would never end.
     */
    private static AppealDialog show(String flow) {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppealDialog dialog = new AppealDialog();
        Bundle args = new Bundle();
        args.putString("flow", flow);
        args.putString("room", "101");
        dialog.setArguments(args);
        dialog.show(room.getSupportFragmentManager(), "appeal");
        StandIns.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame lays the list out
            RecyclerView rv = dialog.getDialog().findViewById(R.id.rv_reason);
            return rv.findViewHolderForAdapterPosition(2) != null;
        });
        return dialog;
    }

    /**
     * Returns the appeal_state of the round with this id among the user's rounds on the server. It
     * is null before any appeal, and a round id that isn't there fails the test.
     */
    private static String appealState(String userId, String roundId) {
        for (Map<String, String> r : StubState.rounds(userId)) if (r.get("id").equals(roundId)) return r.get("appeal_state");
        throw new AssertionError("no round " + roundId);
    }

    @Test
    public void appealsTheRoundJustPlayed() {
        // A fresh user per test keeps rounds and appeals from other tests out of the lookup.
        String me = SignedIn.freshUser().data.user_id;
        String flow = "flow-appeal-" + me;
        String round = StubState.loseRound(me, "101", flow);
        AppealDialog dialog = show(flow);
        RecyclerView reasons = dialog.getDialog().findViewById(R.id.rv_reason);
        // Row 2 is the reason the other test calls "Other", which needs typed words. The text
        // below is long enough to pass.
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) dialog.getDialog().findViewById(R.id.et_reason)).setText("The claw opened early");
        dialog.getDialog().findViewById(R.id.bn_commit).performClick();
        // Waits first for the server to record the appeal, then for the dialog to remove itself.
        StandIns.waitFor(() -> "1".equals(appealState(me, round)));
        StandIns.waitFor(() -> !dialog.isAdded());
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        assertEquals(flow, MyContext.gameState.appealedFlow);
    }

    @Test
    public void aReasonMustBeChosenAndItsWordsGiven() {
        String me = SignedIn.freshUser().data.user_id;
        String flow = "flow-appeal-" + me;
        String round = StubState.loseRound(me, "101", flow);
        AppealDialog dialog = show(flow);
        // With no reason chosen, the commit is refused at once with a toast.
        dialog.getDialog().findViewById(R.id.bn_commit).performClick();
        assertEquals("请选择申诉理由", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        RecyclerView reasons = dialog.getDialog().findViewById(R.id.rv_reason);
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Other" needs 5 words
        ((EditText) dialog.getDialog().findViewById(R.id.et_reason)).setText("bad");
        dialog.getDialog().findViewById(R.id.bn_commit).performClick();
        assertEquals("申诉内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // A refused appeal leaves the dialog open and the round's appeal_state still null.
        assertEquals(null, appealState(me, round));
    }
}
