/*
 * Drives one machine room through its main paths: entering it, playing coin-paid games with the
 * remote, the grab keys and their sounds, a balance too short for a game, the doll tabs, and
 * leaving. Each test opens a room for user 10001 through the LiveRoom helpers, keeps its
 * controller in one field so tearDown can close it, and checks the screen against what StubState
 * reports. The server side answers asynchronously, so most checks either wait with
 * StandIns.waitFor or advance the main looper by a set time before asserting.
 */
package com.talrera.module.wawajiLive;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.talrera.Speaker;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.dolls.DollsTabFragment;
import com.talrera.module.main.DollGoalNoticeFragment;
import com.talrera.repository.MsgType;
import com.talrera.stub.server.StubState;
import com.talrera.view.dialog.BalanceInsufficientDialog;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The machine's room: entering, a game for coins with the remote until caught, a short balance, leaving. */
@RunWith(StandInRunner.class)
public class WaWaLiveRoomActivityTest {

    /**
     * The room opened by the running test; left null when a test fails before opening one, which
     * is why tearDown checks for null.
     */
    private ActivityController<WaWaLiveRoomActivity> c;

    @Before
    public void setUp() {
        // Every test here relies on user 10001 being signed in, because balances and audiences are
        // read for that id.
        signIn();
    }

    @After
    public void tearDown() {
        if (c != null) close(c);
    }

    @Test
    public void enteringShowsTheMachineTheBalanceAndTheAudience() throws Exception {
        c = open("1", "102");
        WaWaLiveRoomActivity room = c.get();
        // The audience count arrives after the room opens, so the test waits until the label shows
        // the server's current audience size followed by the count suffix; the other labels are
        // only read after that.
        StandIns.waitFor(() -> text(room, R.id.tv_count).equals(StubState.audience("102").size() + "人"));
        assertEquals("房间号：102", text(room, R.id.tv_room_num));
        assertEquals("余额：" + StubState.balance("10001"), text(room, R.id.tv_yue));
        assertEquals("开始抓娃娃", text(room, R.id.game_state));
        // Only the prefix is compared, so the label can carry a unit or other text after the price
        // of 20 coins.
        assertTrue(text(room, R.id.tv_this_pay).startsWith("20"));
        assertTrue(StubState.audience("102").contains("10001"));
        // the doll's preview drops in over the room, then goes
        assertTrue(shows(room.getWindow().getDecorView(), "抓我呀"));
        // Advances main-looper time by 3.5 seconds so that the timed removal of the preview runs;
        // the preview text must be gone afterwards.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse(shows(room.getWindow().getDecorView(), "抓我呀"));
    }

    @Test
    public void aGameCostsCoinsAndEndsCaughtOrNot() throws Exception {
        c = open("1", "102");
        WaWaLiveRoomActivity room = c.get();
        WaWaFragment game = fragment(room);
        // Snapshots the balance and the unread address-notice count first, so later checks are
        // relative, e.g. a balance of 500 must read 480 after one game.
        int coins = StubState.balance("10001"), notices = addressNotices();
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        boolean failed = false, caught = false;
        Dialog result = null;
        // Plays at most three games and stops early once both a miss and a catch have been seen;
        // the assertion after the loop then requires both outcomes within those three games.
        for (int round = 1; round <= 3 && !(failed && caught); round++) {
            StandIns.waitFor(() -> game.mState.isPlaying());
            // Each game takes 20 coins: with 500 at the start, round 2 expects 460 both on the
            // server and in the balance label.
            assertEquals(coins - 20 * round, StubState.balance("10001"));
            assertEquals("余额：" + (coins - 20 * round), text(room, R.id.tv_yue));
            key(room, KeyEvent.KEYCODE_DPAD_LEFT);
            key(room, KeyEvent.KEYCODE_DPAD_CENTER);
            // The previous round's dialog is passed to newDialog, and the wait only ends on a
            // SuccessFailDialog from that call, so this round's result is the one read.
            Dialog old = result;
            StandIns.waitFor(() -> newDialog(old) instanceof SuccessFailDialog);
            result = newDialog(old);
            if (shows(result.getWindow().getDecorView(), "偶像，你真棒！")) {
                caught = true;
                // the catch is announced over the screen, and the server's notice to give an address is kept for the messages screen
                assertTrue(room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DollGoalNoticeFragment));
                // Unread count stored under the address-notice type; the catch must raise it by
                // exactly one, and the wait is needed because the notice comes in through the IM
                // link.
                StandIns.waitFor(() -> addressNotices() == notices + 1);
            } else {
                // Any result that is not a catch must show the near-miss text; it only counts as a
                // miss when it does.
                failed |= shows(result.getWindow().getDecorView(), "加油，就差一点点了");
            }
            // After the last round the dialog is left open, so the rest-button click below can
            // close it.
            if (!(failed && caught)) result.findViewById(R.id.bn_action).performClick(); // 再战一局
        }
        assertTrue(failed && caught);
        assertFalse(game.mState.isPlaying());
        result.findViewById(R.id.bn_result).performClick(); // 休息一下
        // Leaving the result returns the room to its idle state, shown by the start label coming
        // back.
        StandIns.waitFor(() -> text(room, R.id.game_state).equals("开始抓娃娃"));
    }

    /** In a game the remote is the claw's, wherever the focus is: up and down move it (the room does not scroll), enter grabs. */
    @Test
    public void inAGameTheRemoteMovesTheClawNotTheRoom() throws Exception {
        c = open("1", "102");
        WaWaLiveRoomActivity room = c.get();
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> fragment(room).mState.isPlaying());
        // Each pair is a remote key and the on-screen arrow it should light; the key is held down
        // while the arrow is checked, then released.
        for (int[] arrow : new int[][]{{KeyEvent.KEYCODE_DPAD_UP, R.id.keybord_up}, {KeyEvent.KEYCODE_DPAD_DOWN, R.id.keybord_bottom}}) {
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, arrow[0]));
            assertTrue(room.findViewById(arrow[1]).isSelected()); // the claw's arrow lights as its move goes out
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, arrow[0]));
        }
        // Moves focus away from the game area before pressing enter, to show that enter still
        // grabs instead of acting on the focused view.
        room.findViewById(R.id.tv_yue).requestFocus(); // where a game started after a trip down to the tabs and back puts it
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        // The enter press must neither scroll the room nor start another activity; the result
        // dialog that follows proves it went to the claw.
        assertEquals(0, room.obScrollView.getScrollY());
        assertEquals(null, shadowOf(room).getNextStartedActivity());
        StandIns.waitFor(() -> newDialog(null) instanceof SuccessFailDialog);
    }

    /** The room plays its music, which 音乐 stops and starts again, and an effect on each step of a game. */
    @Test
    public void theRoomPlaysMusicAndAnEffectOnEachStepOfAGame() throws Exception {
        // The room picks its opening track from these three files, so checks accept any of them
        // instead of a fixed one.
        List<String> sounds = new ArrayList<>(), music = Arrays.asList("carefree.mp3", "fretless.mp3", "rainbows.mp3");
        // Routes every sound the app plays into the list, which lets the test read the order of
        // tracks and effects.
        Speaker.install(RuntimeEnvironment.getApplication(), sounds::add);
        c = open("1", "102");
        WaWaLiveRoomActivity room = c.get();
        // A short idle lets the room start its music before the first sound is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(sounds.toString(), music.contains(sounds.get(0)));
        room.findViewById(R.id.music_iv).performClick();
        sounds.clear();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // longer than a track: no other follows
        assertEquals("[]", sounds.toString());
        room.findViewById(R.id.music_iv).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Turning music back on must start one of the tracks again; it is removed so only later
        // sounds stay in the list.
        assertTrue(sounds.toString(), music.contains(sounds.remove(0)));

        // at a remote's pace: each effect has begun before the next one replaces it
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        // Idles 100 ms on every poll, so queued sound playback gets to run while waiting for the
        // start effect.
        StandIns.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return sounds.contains("readygo.mp3");
        });
        key(room, KeyEvent.KEYCODE_DPAD_LEFT);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        key(room, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        StandIns.waitFor(() -> newDialog(null) instanceof SuccessFailDialog);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Drops music tracks so that only effects remain, and the game's part starts at the start
        // effect.
        sounds.removeAll(music);
        List<String> game = sounds.subList(sounds.indexOf("readygo.mp3"), sounds.size());
        // The first three effects must be start, claw move and grab, in that order; the fourth is
        // one of the two result sounds, depending on the outcome.
        assertEquals("[readygo.mp3, caozuodianji.mp3, xiazhua.mp3]", game.subList(0, 3).toString());
        assertTrue(sounds.toString(), game.get(3).equals("shibai.mp3") || game.get(3).equals("shengli.mp3"));
    }

    /**
     * Reads how many address notices are unread for user 10001; the database is set up for that
     * user on each call, and a missing row counts as 0.
     */
    private static int addressNotices() {
        AppConfig.initDataBase("10001");
        MsgType notice = AppConfig.appDatabase.msgTypeDao().get("10001", "addAddr");
        return notice == null ? 0 : notice.getUnread();
    }

    @Test
    public void aShortBalanceStartsNoGame() throws Exception {
        c = open("1", "101");
        WaWaLiveRoomActivity room = c.get();
        int coins = StubState.balance("10001");
        // Leaves exactly 10 coins, which the test expects to be too few to start a game; the
        // finally block gives the rest back so later tests see the original balance.
        StubState.spend("10001", coins - 10);
        try {
            room.findViewById(R.id.rl_catch_doll).performClick();
            StandIns.waitFor(() -> newDialog(null) instanceof BalanceInsufficientDialog);
            // The balance is unchanged at 10, so a refused game charges nothing.
            assertEquals(10, StubState.balance("10001"));
            assertFalse(fragment(room).mState.isPlaying());
            newDialog(null).findViewById(R.id.rl_right).performClick();
            // The right button of the insufficient-balance dialog must open the coin purchase
            // screen.
            assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubState.earn("10001", coins - 10);
        }
    }

    /** 详情 and 排行 scroll down to the room's doll tabs, on the doll's details and on the ranking, from the server. */
    @Test
    public void detailsAndRankingOpenTheDollsTabs() throws Exception {
        c = open("1", "101");
        WaWaLiveRoomActivity room = c.get();
        // Both lists are filled from the server after the room opens, so the test waits for the
        // detail adapter to hold items and the ranking list to have laid out rows.
        StandIns.waitFor(() -> room.findViewById(R.id.rv_doll_detail) != null && room.findViewById(R.id.rv_ranking_list) != null
                && ((RecyclerView) room.findViewById(R.id.rv_doll_detail)).getAdapter().getItemCount() > 0
                && ((RecyclerView) room.findViewById(R.id.rv_ranking_list)).getChildCount() > 0);
        ViewPager pages = room.findViewById(R.id.vp_dolls);
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.detail_container) instanceof DollsTabFragment);

        room.findViewById(R.id.rank_iv).performClick();
        // The ranking button moves the doll pager to page 2 and the details button back to page 0.
        assertEquals(2, pages.getCurrentItem());
        assertTrue(shows(room.findViewById(R.id.rv_ranking_list), "Tester"));
        // Runs pending main-looper work so that the first click has finished handling before the
        // second one is made.
        ShadowLooper.idleMainLooper(); // the buttons take one click at a time
        room.findViewById(R.id.detail_iv).performClick();
        assertEquals(0, pages.getCurrentItem());
        // The detail list holds exactly one item for this room's doll.
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.rv_doll_detail)).getAdapter().getItemCount());
    }

    @Test
    public void backLeavesTheRoom() throws Exception {
        c = open("1", "101");
        assertTrue(StubState.audience("101").contains("10001"));
        key(c.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(c.get().isFinishing());
        // Leaving is reported to the server asynchronously, so the test waits until user 10001 is
        // no longer in room 101's audience.
        StandIns.waitFor(() -> !StubState.audience("101").contains("10001"));
    }
}
