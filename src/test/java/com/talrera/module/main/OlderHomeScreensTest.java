/*
 * Starts each of the older home screens with a fresh user who has 100 coins and one won doll in
 * room 201, and checks that each screen shows that user's data. The setup makes the device behave
 * like a TV without touch, so remote presses through HomeScreen.press move focus as they would on
 * a TV. Each screen is built through open, which keeps its controller so that @After can tear down
 * the last one. Tests then wait for texts, walk focus with the direction keys and check the
 * activity the centre key starts.
 */
package com.talrera.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;


import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home screens the manifest still declares: each starts and shows the signed-in user's data. */
@RunWith(StandInRunner.class)
public class OlderHomeScreensTest {

    private String user;
    private String nick;
    /**
     * The controller of the screen opened last; only that one is destroyed after the test.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void signIn() {
        // A TV: no touch screen, so no touch mode, and the app bar takes the remote's focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Without the touchscreen feature, the screens keep remote focus instead of entering touch
        // mode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        user = HomeScreen.freshUser();
        nick = StubState.user(user).nick;
        StubState.winDoll(user, "201"); // a Pink Rabbit won earlier
        HomeScreen.startupDialogsSeen(user);
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        controller = c;
        return c.setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void waitForText(Activity a, String text) {
        // Polls the visible texts of the whole window until they contain the given text.
        StandIns.waitFor(() -> HomeScreen.textsOf(a.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void myDollsAsTheHomeButtonOpensItShowsTheDollsWon() {
        MyDollActivity dolls = open(MyDollActivity.class, intent(MyDollActivity.class));
        waitForText(dolls, "[Pink Rabbit]");
        // One catch and one doll not yet applied for, matching the single win recorded in setup.
        assertTrue(HomeScreen.textsOf(dolls.getWindow().getDecorView()).contains("共抓住1次，1个未申请"));
    }

    @Test
    public void myInfoShowsTheUserAndBalance() {
        MyInfoActivity info = open(MyInfoActivity.class, intent(MyInfoActivity.class));
        waitForText(info, "[" + nick + "][ID：" + user + "]");
        // The 100 coins that freshUser earned show as the balance.
        assertTrue(HomeScreen.textsOf(info.getWindow().getDecorView()).contains("[100乐币]"));
    }

    @Test
    public void catchRecordListsTheWinnersOfEveryMachine() {
        DollsCatchRecordActivity record = open(DollsCatchRecordActivity.class, intent(DollsCatchRecordActivity.class));
        // The user's own nick appears because setup recorded a win on machine 201.
        waitForText(record, "[" + nick + "]");
    }

    /** The machine the remote has reached: its name shows on the screen. */
    private static View machine(Activity a, String name) {
        // The focused row must hold a tv_name with the expected name. Waiting until the title is
        // at least partly on screen lets any scroll to the row finish.
        View row = HomeScreen.focus(a);
        TextView title = row.findViewById(R.id.tv_name);
        assertEquals(name, title.getText().toString());
        StandIns.waitFor(() -> title.getGlobalVisibleRect(new Rect()));
        return row;
    }

    private static void press(Activity a, int... keys) {
        // Each key goes through HomeScreen.press, which sleeps 130 ms first, so a sequence of keys
        // is not dropped as presses that came too close together.
        for (int key : keys) HomeScreen.press(a, key);
    }

    @Test
    public void mainActivityShowsTheMachinesAndEnterOnOneOpensItsRooms() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "[Pink Rabbit]");
        press(main, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT); // past the banner heading the list
        machine(main, "Pink Rabbit");
        press(main, KEYCODE_DPAD_CENTER);
        Intent rooms = shadowOf(main).getNextStartedActivity();
        assertEquals(WaWaListTVActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals("2", rooms.getStringExtra("doll")); // the Pink Rabbit's rooms
    }

    @Test
    public void homeOldActivityShowsTheMachinesAndEnterOnOneOpensItsRoom() {
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class));
        waitForText(home, "[Pink Rabbit]");
        // DollScreens.withText finds the All doll-type label; focusing its parent puts the remote
        // on the doll-type row.
        TextView all = (TextView) DollScreens.withText(home.getWindow().getDecorView(), "All");
        assertTrue(all.getTextSize() > 0); // the doll types show, selected or not
        ((View) all.getParent()).requestFocus();
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT); // from the doll types to the machines below the banner
        machine(home, "Pink Rabbit"); // the banner has scrolled away for it
        press(home, KEYCODE_DPAD_CENTER);
        // Here the start does not come at once, so the test polls for it before popping it.
        StandIns.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(WaWaLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("201", ((WaWaListInfo) room.getSerializableExtra("info")).getRoomId()); // its one machine
    }

    /** The region list answered with a server error (no body): the older home stays up without it. */
    @Test
    public void homeOldActivityStaysUpWhenTheServerFailsTheRegionRequest() {
        AtomicBoolean failed = HomeScreen.failRegionRequests();
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class));
        HomeScreen.awaitFailedAnswer(failed);
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeOldActivitysTabsSwitchByRemoteToMyInfoAndMyDolls() {
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class));
        waitForText(home, "[Pink Rabbit]");
        // Focus starts on the first tab, 首页; two RIGHT presses reach the third tab, 我的.
        home.tabhost.getTabWidget().getChildTabViewAt(0).requestFocus();
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("[我的]", HomeScreen.textsOf(HomeScreen.focus(home)));
        // CENTER selects 我的, which shows the user's nick and id.
        press(home, KEYCODE_DPAD_CENTER);
        waitForText(home, "[" + nick + "][ID：" + user + "]");
        // 我的's focus frame keeps to its own views: the tabs stay in their places, and 首页 is reached again.
        press(home, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals("[首页]", HomeScreen.textsOf(HomeScreen.focus(home)));
        // From 首页, RIGHT and CENTER select 娃娃, whose summary shows the won doll; the tab row still
        // holds its three titles in order.
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        waitForText(home, "[共抓住1次，1个未申请]");
        assertEquals("[首页][娃娃][我的]", HomeScreen.textsOf(home.tabhost.getTabWidget()));
    }

    @Test
    public void homeOldActivityOpensOnItsHomeTabWithCategoriesAndHomeActivities() {
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class));
        waitForText(home, "[All][Plush][Figures]");
        waitForText(home, "[New machines every week]"); // HomeActFragment, from userController/home_activiy
        // tv_ha_tx may not take clicks itself, so the loop climbs to the nearest clickable
        // ancestor and clicks that.
        View act = home.findViewById(R.id.tv_ha_tx);
        while (!act.isClickable()) act = (View) act.getParent();
        act.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The home activity's link opens WebViewActivity, and its extras carry the address with
        // flow=2.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("activity?flow=2"));
    }

    @Test
    public void homeOldActivityOpensOnItsDollsTab() {
        // TABHOST_POS 1 opens the screen on its second tab, 娃娃, which lists the dolls.
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class).putExtra(HomeOldActivity.TABHOST_POS, 1));
        waitForText(home, "[Pink Rabbit]");
        assertTrue(HomeScreen.textsOf(home.getWindow().getDecorView()).contains("[首页][娃娃][我的]"));
    }
}
