/*
 * Signs in as user 10001, opens TaskHomeActivity and waits until its task list has four rows
 * before each test. The tests then check rewards against the coin balance kept in StubState,
 * remote-key focus, and where an unfinished task leads. row() finds a row by one of its texts, so
 * the tests can ignore row order. Each test relies on open() having run, because screen and rows
 * are set only there.
 */
package com.talrera.module.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.net.ServerApi;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: newcomer and growth tasks, taking a reward, going to do a task. */
@RunWith(StandInRunner.class)
public class TaskHomeActivityTest {

    /**
     * Built anew by open() before every test, so no screen state carries over between tests.
     */
    private TaskHomeActivity screen;
    /**
     * The RecyclerView whose laid-out children row() scans.
     */
    private ViewGroup rows;

    @Before
    public void open() {
        // Sign-in comes before the build, so the screen opens with 10001 as the account.
        SignedIn.user10001();
        screen = Robolectric.buildActivity(TaskHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskHomeActivity.class)).setup().get();
        rows = screen.findViewById(R.id.recycleView);
        // Rows arrive after setup returns; until all four are laid out, row() could throw "no
        // task" for a row that simply has not appeared yet.
        StandIns.waitFor(() -> rows.getChildCount() == 4);
    }

    /**
     * Matches a whole text in the row's subtree, not a substring, and only among rows currently
     * laid out; a missing task fails the test with its name in the message.
     */
    private View row(String task) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screen.texts(rows.getChildAt(i)).contains(task)) return rows.getChildAt(i);
        }
        throw new AssertionError("no task " + task);
    }

    @Test
    public void takingARewardAddsTheCoinsOnce() {
        // The section headings, the "0/3" progress and the "赠3乐币" reward must all be on screen
        // before anything is clicked.
        List<String> texts = Screen.texts(screen);
        assertTrue(texts.toString(), texts.contains("新手任务") && texts.contains("成长任务") && texts.contains("0/3")
                && texts.contains("赠3乐币"));
        // Read before the click so the check is a difference: with 50 coins before, the server
        // must hold 53 after.
        int coins = StubState.balance("10001");
        row("Sign in").findViewById(R.id.tv_state).performClick();
        // Waiting for "已领取" in the row means the server's answer has reached the screen before the
        // balance is read.
        StandIns.waitFor(() -> Screen.texts(row("Sign in")).contains("已领取"));
        assertEquals(coins + 3, StubState.balance("10001"));

        row("Sign in").findViewById(R.id.tv_state).performClick(); // a taken reward is not given again
        StandIns.waitFor(() -> true);
        assertEquals(coins + 3, StubState.balance("10001"));
    }

    @Test
    public void rewardTakenElsewhereIsNotGivenTwice() throws Exception {
        int coins = StubState.balance("10001");
        // Takes task t4's reward straight from the server with 10001's session id, bypassing the
        // screen, which still offers it.
        assertEquals(200, App.economicRetrofit.create(ServerApi.class).reward("stub-sid-10001", "t4").execute().body().code);
        row("Open the app").findViewById(R.id.tv_state).performClick(); // the screen still offers it
        StandIns.waitFor(() -> Screen.texts(row("Open the app")).contains("已领取"));
        // The server refuses the second claim, and the screen shows this toast.
        assertEquals("任务未完成或已领取", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading box is closed
        // Only the direct claim counts: 50 before gives 52, so t4 is worth 2 and the click added
        // nothing.
        assertEquals(coins + 2, StubState.balance("10001"));
    }

    /** The rows take no focus of their own: the remote goes down from the title bar to each row's button, where enter presses it. */
    @Test
    public void theRemoteReachesTheRowButtons() {
        // Outside touch mode, requestFocus and D-pad moves behave as on a TV; in touch mode the
        // focus request would not hold.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Window window = screen.getWindow();
        window.getDecorView().findViewById(R.id.titleBar).requestFocus();
        DollScreens.press(window, KeyEvent.KEYCODE_DPAD_DOWN);
        // A D-pad down from the title bar must land on the first row's button, not on the row
        // itself.
        assertSame(row("Sign in").findViewById(R.id.tv_state), window.getDecorView().findFocus());
        DollScreens.press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> Screen.texts(row("Sign in")).contains("已领取"));
    }

    @Test
    public void unfinishedTaskOpensItsPage() {
        // "去完成" on the row marks a task not yet done, whose button leads away instead of claiming.
        View share = row("Share once");
        assertTrue(Screen.texts(share).contains("去完成"));
        share.findViewById(R.id.tv_state).performClick();
        // getNextStartedActivity also removes the recorded Intent, so it can be read only once.
        assertEquals(InviteQRCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
