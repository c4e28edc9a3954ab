/*
 * Opens AppealActivity for a lost round created in StubState, drives its list of reasons by clicks
 * and remote keys, and reads the result back from StubState. Each test first signs in a fresh user
 * and makes one lost round in room 101, so appeal states from different tests don't mix. open
 * waits until the third row has a view holder, which needs layout frames to run; row then reads
 * rows by adapter position. appealState gives the round's appeal_state as stored, null before any
 * appeal and "1" once one is submitted.
 */
package com.talrera.module.appeal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class AppealActivityTest {

    /** Opened as the catch-record list opens it (AppealActivity.launch with the round and its room). */
    private static AppealActivity open(String roundId) {
        // setup() carries the activity through create, start and resume; the extras carry the
        // round id and the room id.
        AppealActivity page = Robolectric.buildActivity(AppealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppealActivity.class)
                        .putExtra("gameRecordId", roundId).putExtra("roomId", "101")).setup().get();
        RecyclerView reasons = page.findViewById(R.id.rv);
        // Position 2 is the third reason; tests touch rows 0 to 2, so waiting for it means each of
        // those rows is laid out.
        StandIns.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame lays the list out
            return reasons.findViewHolderForAdapterPosition(2) != null;
        });
        return page;
    }

    private static View row(AppealActivity page, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so asking past what
        // open waited for throws NullPointerException.
        return ((RecyclerView) page.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String appealState(String userId, String roundId) {
        // Scans every round of the user and fails the test if the id is unknown.
        for (java.util.Map<String, String> r : StubState.rounds(userId)) if (r.get("id").equals(roundId)) return r.get("appeal_state");
        throw new AssertionError("no round " + roundId);
    }

    @Test
    public void appealsALostRound() {
        String me = SignedIn.freshUser().data.user_id;
        // The room matches the roomId extra that open sends.
        String round = StubState.loseRound(me, "101", null);
        AppealActivity page = open(round);
        assertEquals("Brown Bear", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("房间号：101", ((TextView) page.findViewById(R.id.tv_order)).getText().toString());
        assertEquals("Claw did not grab", ((TextView) row(page, 0).findViewById(R.id.tv_content)).getText().toString());

        // Row 0 is submitted with no caption typed and still goes through, unlike row 2 in
        // aReasonThatNeedsWordsRefusesAShortText.
        row(page, 0).findViewById(R.id.tv_submit).performClick();
        // The server state changes first; the toast is waited for separately since it appears once
        // the answer is handled on the main looper.
        StandIns.waitFor(() -> "1".equals(appealState(me, round)));
        StandIns.waitFor(() -> "申诉成功".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper for a second lets work the page posted with a delay run; only
        // after that is it finishing.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }

    /**
     * With the remote: down opens the first reason, enter goes into its caption and right to its 提交; down from there
     * closes it and opens the second, whose caption and 提交 submit that reason.
     */
    @Test
    public void theRemoteChoosesCaptionsAndSubmitsAReason() {
        String me = SignedIn.freshUser().data.user_id;
        String round = StubState.loseRound(me, "101", null);
        AppealActivity page = open(round);
        Window w = page.getWindow();
        // press sends the key through the window, so focus moves as a remote would move it rather
        // than by calling requestFocus.
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row(page, 0).findViewById(R.id.iv_button).isFocused());
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.ll_content).getVisibility());
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(row(page, 0).findViewById(R.id.et_content).isFocused());
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(row(page, 0).findViewById(R.id.tv_submit).isFocused());

        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row(page, 1).findViewById(R.id.iv_button).isFocused());
        // Moving focus to the second reason collapses the first one's content.
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.ll_content).getVisibility());
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_CENTER);
        ((EditText) row(page, 1).findViewById(R.id.et_content)).append("froze twice");
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_RIGHT);
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> "1".equals(appealState(me, round)));
        // A new page for the same round marks row 1 as activated, so the server kept which reason
        // was submitted.
        assertTrue(row(open(round), 1).findViewById(R.id.iv_button).isActivated());
    }

    @Test
    public void aReasonThatNeedsWordsRefusesAShortText() {
        String me = SignedIn.freshUser().data.user_id;
        String round = StubState.loseRound(me, "101", null);
        AppealActivity page = open(round);
        ((EditText) row(page, 2).findViewById(R.id.et_content)).setText("bad");
        row(page, 2).findViewById(R.id.tv_submit).performClick();
        assertEquals("申诉内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        // Null rather than a state: the appeal never reached the server.
        assertEquals(null, appealState(me, round));
        assertFalse(page.isFinishing());
    }

    @Test
    public void anAppealedRoundShowsItsStateAndCannotBeAppealedAgain() {
        String me = SignedIn.freshUser().data.user_id;
        String round = StubState.loseRound(me, "101", null);
        // Submits reason 1 with no caption from a first page, which is not kept.
        row(open(round), 1).findViewById(R.id.tv_submit).performClick();
        StandIns.waitFor(() -> "1".equals(appealState(me, round)));

        // A second page on the same round reads the stored appeal back from the server.
        AppealActivity again = open(round);
        assertEquals("申诉状态：审核中", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.tv_submit).getVisibility());
        assertTrue(row(again, 1).findViewById(R.id.iv_button).isActivated());
    }
}
