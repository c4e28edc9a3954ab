/*
 * Each test gets a new user from HomeScreen.freshUser, then open() shows the machine list for doll
 * "1" and waits until the second row is bound. Tests address rows by adapter position (0 is
 * machine 101, 1 is 102) and set each machine's player and queue in StubState before opening. They
 * check row texts and what the server recorded. leave() destroys the screen and clears machine 102
 * and this user's reservation on it, so later tests start from an idle 102. The one test that
 * changes machine 101 restores it in its own finally block.
 */
package com.talrera.module.wawaList;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.main.HomeScreen;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.stub.server.StubState;
import com.talrera.view.dialog.BalanceInsufficientDialog;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doll's machines (the list the home screen opens for a doll with several), entering and reserving them. */
@RunWith(StandInRunner.class)
public class WaWaListTVActivityTest {

    /**
     * A new user per test, so reservations and balances do not carry over.
     */
    private String user;
    /**
     * Kept so leave() can destroy the screen; it stays null in a test that never calls open().
     */
    private ActivityController<WaWaListTVActivity> controller;

    @Before
    public void signIn() {
        user = HomeScreen.freshUser();
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy();
        // Frees 102 even if a test left a player or this user's reservation on it.
        StubState.setPlayer("102", null);
        StubState.cancelReserve("102", user);
    }

    /** The list of Brown Bear's machines (101 and 102), as WaWaListTVActivity.start opens it from the home screen. */
    private WaWaListTVActivity open() {
        // Doll "1" is the one with machines 101 and 102.
        controller = Robolectric.buildActivity(WaWaListTVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaWaListTVActivity.class).putExtra("doll", "1"));
        WaWaListTVActivity list = controller.setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_doll_list);
        // findViewHolderForAdapterPosition returns null for a row not yet bound; waiting for
        // position 1 with its number filled means both rows are ready for row() and text().
        StandIns.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null && text(list, 1, R.id.tv_bianhao).length() > 0);
        return list;
    }

    /**
     * Has no null check, so it relies on open()'s wait: calling it for an unbound position throws.
     */
    private static View row(WaWaListTVActivity list, int position, int id) {
        RecyclerView rv = list.findViewById(R.id.rv_doll_list);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Works only for views that are TextViews.
     */
    private static String text(WaWaListTVActivity list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void showsTheDollAndEachOfItsMachines() {
        WaWaListTVActivity list = open();
        assertEquals("Brown Bear", ((TextView) list.findViewById(R.id.tv_doll_name)).getText().toString());
        assertEquals("20乐币/次", ((TextView) list.findViewById(R.id.tv_doll_common_price)).getText().toString());
        // Rows come in machine order: "编号：101" at position 0 and "编号：102" at position 1.
        assertEquals(Arrays.asList("编号：101", "编号：102"), Arrays.asList(text(list, 0, R.id.tv_bianhao), text(list, 1, R.id.tv_bianhao)));
        assertEquals("空闲", text(list, 0, R.id.tv_status));
        // An idle machine's button reads "开始", not "预约".
        assertEquals("开始", text(list, 0, R.id.tv_yuyue));
    }

    @Test
    public void startingAnIdleMachineOpensItsLiveRoom() {
        WaWaListTVActivity list = open();
        row(list, 0, R.id.tv_yuyue).performClick();
        // peek leaves the Intent in place, so the next line can still take it.
        StandIns.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WaWaLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        // The live room gets the whole machine entry under "info", here the one for room 101.
        assertEquals("101", ((WaWaListInfo) next.getSerializableExtra("info")).getRoomId());
    }

    @Test
    public void aBusyMachineIsReservedFromTheListAndTheReservationCancelled() {
        // Set before opening, so the list shows 102 as busy ("游戏中") with a "预约" button.
        StubState.setPlayer("102", "10002");
        WaWaListTVActivity list = open();
        assertEquals("游戏中", text(list, 1, R.id.tv_status));
        assertEquals("预约", text(list, 1, R.id.tv_yuyue));
        row(list, 1, R.id.tv_yuyue).performClick();
        // Both must hold: the server has queued this user, and the row's button has changed to
        // "取消预约".
        StandIns.waitFor(() -> StubState.queue("102").contains(user) && text(list, 1, R.id.tv_yuyue).equals("取消预约"));
        // One user is now queued on the machine.
        assertEquals("1人围观", text(list, 1, R.id.tv_people));
        row(list, 1, R.id.tv_yuyue).performClick();
        StandIns.waitFor(() -> text(list, 1, R.id.tv_yuyue).equals("预约"));
        // Cancelling removes this user, the only one queued, so the server's queue is empty.
        assertEquals(Collections.emptyList(), StubState.queue("102"));
    }

    /** Reserving a second busy machine: the first one's count, shown on its row, goes down by one. */
    @Test
    public void reservingAnotherMachineTakesOneOffTheFirst() {
        // Both machines are busy, and user 10003 is already queued on 101.
        StubState.setPlayer("101", "10002");
        StubState.setPlayer("102", "10002");
        StubState.reserve("101", "10003");
        try {
            WaWaListTVActivity list = open();
            row(list, 0, R.id.tv_yuyue).performClick();
            StandIns.waitFor(() -> text(list, 0, R.id.tv_yuyue).equals("取消预约"));
            // This user plus 10003 gives the count of 2.
            assertEquals("2人围观", text(list, 0, R.id.tv_people));
            row(list, 1, R.id.tv_yuyue).performClick();
            StandIns.waitFor(() -> text(list, 1, R.id.tv_yuyue).equals("取消预约"));
            // After reserving 102, the first row drops from 2 to 1, so only 10003 is left on 101.
            assertEquals("1人围观", text(list, 0, R.id.tv_people));
        } finally {
            // leave() clears only 102, so machine 101's player and both reservations are undone
            // here.
            StubState.setPlayer("101", null);
            StubState.cancelReserve("101", "10003");
            StubState.cancelReserve("101", user);
        }
    }

    @Test
    public void reservingWithTooFewCoinsOffersToBuySome() {
        // Spends the whole balance, leaving 0 coins.
        StubState.spend(user, StubState.balance(user));
        StubState.setPlayer("102", "10002");
        WaWaListTVActivity list = open();
        row(list, 1, R.id.tv_yuyue).performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BalanceInsufficientDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No reservation is made when the coins fall short; the dialog offering to buy coins is
        // shown instead.
        assertEquals(Collections.emptyList(), StubState.queue("102"));
    }
}
