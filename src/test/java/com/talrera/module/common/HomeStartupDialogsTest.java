/*
 * Drives the home screen's start-up dialog queue against the stub server. Each test sets up the
 * user's state through StubState or the app's own Retrofit services, opens HomeActivity, and then
 * waits for a dialog by its fragment tag. awaitDialog, tick and shown work together: tick moves
 * the main looper's clock 100 ms on each poll so the queue's delayed next dialog can appear, and
 * shown counts a fragment only while its dialog is on screen. The tests check which dialog class
 * follows, the coins paid, and the activity each button starts.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.HomeScreen;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.main.MainContract;
import com.talrera.module.main.WebViewActivity;
import com.talrera.net.DollService;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs the home screen queues at start (HomeDialogManager), one after another. */
@RunWith(StandInRunner.class)
public class HomeStartupDialogsTest {

    @After
    public void leave() {
        // Runs after every test, failed ones too, so the next test does not start with this test's
        // home screen still open.
        HomeScreen.close();
    }

    /** Waits for the queued dialog of this tag (its winType), closing the IM welcome notice should it come first. */
    private static DialogFragment awaitDialog(HomeActivity home, String tag) {
        // The queue shows its next dialog 200 ms after the last one closed: the clock moves on while waiting.
        StandIns.waitFor(() -> tick()
                && (shown(home, tag) != null || HomeScreen.texts(home).contains("欢迎来抓娃娃")));
        // The first wait can end on either the wanted dialog or the welcome notice. If it ended on
        // the notice, a back press dismisses it so the queue moves on. If the tagged dialog is
        // already up, nothing is pressed.
        if (shown(home, tag) == null) HomeScreen.press(home, KeyEvent.KEYCODE_BACK);
        // This wait keeps ticking through the queue's delay after the back press, until the tagged
        // dialog itself is showing.
        StandIns.waitFor(() -> tick() && shown(home, tag) != null);
        return shown(home, tag);
    }

    private static boolean tick() {
        // Always returns true, so it can sit first in a && chain inside waitFor. Each poll then
        // advances the clock without changing the condition's result.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    private static DialogFragment shown(HomeActivity home, String tag) {
        DialogFragment f = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment registered under the tag counts as absent when its dialog is null or not
        // showing. This lets callers keep polling until the dialog is really on screen.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    @Test
    public void signInAwardPaysTheDailyCoinsAndTheQueueGoesOnToTheActivities() {
        // freshUser returns the id that StubState.balance and StubState.user take.
        String user = HomeScreen.freshUser();
        HomeActivity home = HomeScreen.open();
        StandIns.waitFor(() -> HomeScreen.texts(home).contains("[签到]"));
        assertTrue(HomeScreen.texts(home), HomeScreen.texts(home).contains("[Sign in every day for coins][X3]"));
        HomeScreen.dialog().findViewById(R.id.tv_sign).performClick();
        StandIns.waitFor(() -> HomeScreen.texts(home).contains("[领取3乐币]"));
        // A fresh user starts at 100 coins, as the closed-dialog test shows. The day's 3 coins
        // make 103.
        assertEquals(103, StubState.balance(user));
        assertTrue(HomeScreen.texts(home), home.getString(R.string.yu_e, "103").equals(
                ((android.widget.TextView) home.findViewById(R.id.tv_coin)).getText().toString()));
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS); // the reward's animation, then the next dialog
        // Tag "0" is the activities dialog, the one that follows the sign-in dialog in each of
        // these tests.
        assertTrue(awaitDialog(home, "0") instanceof ActivitiesDialog);
    }

    @Test
    public void whenTodaysRewardIsTakenNoSignDialogComesAndNothingIsSaid() throws Exception {
        String user = HomeScreen.freshUser();
        // Taken today in an earlier session (the sign request of the app itself).
        App.retrofit.create(MainContract.MainService.class).getSignReward(App.myAccount.data.sid, "", "2").execute();
        HomeActivity home = HomeScreen.open();
        // With today's reward already claimed, the queue goes straight to tag "0" without a
        // sign-in dialog.
        assertTrue(awaitDialog(home, "0") instanceof ActivitiesDialog);
        assertFalse(HomeScreen.texts(home).contains("[签到]"));
        // No toast either, so nothing tells the user the reward was taken.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Still 103: the earlier claim paid 100 + 3, and opening the screen pays nothing more.
        assertEquals(103, StubState.balance(user));
    }

    @Test
    public void closingTheSignDialogLeavesTheCoinsAndTheQueueGoesOn() {
        String user = HomeScreen.freshUser();
        HomeActivity home = HomeScreen.open();
        StandIns.waitFor(() -> HomeScreen.texts(home).contains("[签到]"));
        HomeScreen.dialog().findViewById(R.id.iv_close).performClick();
        assertTrue(awaitDialog(home, "0") instanceof ActivitiesDialog);
        // Closing without claiming keeps the fresh user's 100 coins.
        assertEquals(100, StubState.balance(user));
    }

    @Test
    public void aSignInTheServerRefusesStillLetsTheQueueGoOn() throws Exception {
        HomeScreen.freshUser();
        HomeActivity home = HomeScreen.open();
        StandIns.waitFor(() -> HomeScreen.texts(home).contains("[签到]"));
        // Taken meanwhile on another device, so the server answers the dialog's claim with 24001.
        App.retrofit.create(MainContract.MainService.class).getSignReward(App.myAccount.data.sid, "", "2").execute();
        // The server refuses this second claim of the day. The test only checks that the queue
        // still reaches tag "0".
        HomeScreen.dialog().findViewById(R.id.tv_sign).performClick();
        assertTrue(awaitDialog(home, "0") instanceof ActivitiesDialog);
    }

    @Test
    public void theImNoticeShowsAndLeadsToItsActivityPage() {
        String user = HomeScreen.freshUser();
        // With the start-up dialogs marked seen, the test waits straight for the welcome notice.
        HomeScreen.startupDialogsSeen(user);
        HomeActivity home = HomeScreen.open();
        StandIns.waitFor(() -> HomeScreen.texts(home).contains("欢迎来抓娃娃"));
        assertTrue(HomeScreen.texts(home).contains("[" + StubState.user(user).nick + "，欢迎来抓娃娃！][活动已开始，快来参加吧][我知道了]"));
        HomeScreen.dialog().findViewById(R.id.tv_right_btn).performClick();
        // getNextStartedActivity returns the intent the right button started.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("activity?flow=welcome"));
        // The same click also dismisses the notice, leaving no dialog on screen.
        assertNull(HomeScreen.dialog());
    }

    @Test
    public void aPlayerIsOfferedTheFirstChargeThenTheShareWindowOpensTheInvitePage() {
        String user = HomeScreen.freshUser();
        HomeScreen.startupDialogsSeen(user);
        // One lost round makes the user someone who has played, which brings the first-charge
        // offer under tag "3".
        StubState.loseRound(user, "101"); // has played once
        HomeActivity home = HomeScreen.open();
        DialogFragment offer = awaitDialog(home, "3");
        assertTrue(offer instanceof BuyPurchaseDialog);
        offer.getDialog().findViewById(R.id.iv_close).performClick();
        // The share window is matched by its texts rather than a tag. tick keeps the clock moving
        // past the queue's delay after the offer closes.
        StandIns.waitFor(() -> tick() && HomeScreen.texts(home).contains("[Invite friends, get 20 coins][A free game for each friend][Invite]"));
        HomeScreen.dialog().findViewById(R.id.tv_share).performClick();
        assertEquals(InviteQRCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendWhoUsedTheInviteCodeIsAnnouncedOnce() {
        String user = HomeScreen.freshUser();
        HomeScreen.startupDialogsSeen(user);
        // Creates a second user and links it to this one through invitedBy, so the reward
        // announcement under tag "5" has a friend to report.
        StubState.createUser(null, null, null).invitedBy = user; // a friend registered with the user's code
        HomeActivity home = HomeScreen.open();
        DialogFragment reward = awaitDialog(home, "5");
        assertTrue(reward instanceof InviteRewardDialog);
        assertTrue(HomeScreen.texts(home), HomeScreen.texts(home).contains("[20乐币]"));
        reward.getDialog().findViewById(R.id.close).performClick();
        // 300 ms lets the queue's delay after the close pass before the screen is closed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        HomeScreen.close();

        HomeActivity again = HomeScreen.open();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After a fresh open and a full second of queue time, no fragment is tagged "5", so the
        // friend is announced only once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("5"));
    }

    @Test
    public void aCouponWonInARedPacketIsAnnouncedAndLeadsToItsUse() throws Exception {
        String user = HomeScreen.freshUser();
        HomeScreen.startupDialogsSeen(user);
        // Draws a red packet through the app's DollService before the home screen opens, so the
        // coupon dialog under tag "4" has something to announce.
        App.retrofit.create(DollService.class).reqRedPacket(App.myAccount.data.sid, "1", "1", "").execute();
        HomeActivity home = HomeScreen.open();
        DialogFragment welfare = awaitDialog(home, "4");
        assertTrue(welfare instanceof WelfareDialog);
        assertTrue(HomeScreen.texts(home), HomeScreen.texts(home).contains("有效期"));
        // The recharge button of the coupon dialog starts MyDollActivity.
        welfare.getDialog().findViewById(R.id.recharge).performClick();
        assertEquals(MyDollActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
