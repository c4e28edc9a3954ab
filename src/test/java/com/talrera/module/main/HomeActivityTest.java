package com.talrera.module.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.alibaba.fastjson.JSON;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class HomeActivityTest {

    private String user;

    @Before
    public void signIn() {
        // Each test gets its own user with 100 coins, so balances and sessions do not carry over
        // between tests. The startup dialogs are marked as seen so that none covers the screen.
        user = HomeScreen.freshUser();
        HomeScreen.startupDialogsSeen(user);
    }

    @After
    public void leave() {
        // Destroying the screen stops it hearing the EventBus events that later tests post.
        HomeScreen.close();
    }

    /** The region list answered with a server error (no body): the home screen stays up without it. */
    @Test
    public void aRegionRequestTheServerFailsLeavesTheHomeScreenUp() {
        AtomicBoolean failed = HomeScreen.failRegionRequests();
        HomeActivity home = HomeScreen.open();
        // Waits until the region request has been made and its error answer has reached the main
        // thread; only then is it meaningful to check whether the screen is finishing.
        HomeScreen.awaitFailedAnswer(failed);
        assertFalse(home.isFinishing());
    }

    @Test
    public void showsTheCategoriesAndTheirDolls() {
        HomeActivity home = HomeScreen.start();
        String texts = HomeScreen.texts(home);
        // texts joins every visible TextView as [text], so adjacent tab titles read
        // [All][Plush][Figures], and each doll cell reads its name, price and free machines.
        assertTrue(texts, texts.contains("[All][Plush][Figures]"));
        assertTrue(texts, texts.contains("[余额：100]"));
        assertTrue(texts, texts.contains("[Brown Bear][20币/次][空闲/2台]"));
        assertTrue(texts, texts.contains("[Pink Rabbit][30币/次][空闲/1台]"));
        assertTrue(texts, texts.contains("[Space Robot][40币/次][空闲/1台]"));
    }

    @Test
    public void remoteWalksTheTabsAndEntersTheOnlyMachineOfADoll() {
        HomeActivity home = HomeScreen.start();
        // Focus starts on a tab title, so RIGHT switches the tab rather than moving within a grid.
        assertTrue(String.valueOf(HomeScreen.focus(home)), HomeScreen.focus(home) instanceof com.talrera.view.FocusableTitleView);
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, home.viewpager.getCurrentItem());
        // Tab 1's fragment loads its dolls after the switch; pressing DOWN before its list has
        // items would find no cell to land on.
        StandIns.waitFor(() -> home.fragments[1] != null && !home.fragments[1].list.isEmpty());
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN lands on the first cell and RIGHT on the second, whose doll has a single machine,
        // so ENTER goes straight to its live room 201.
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        View focused = HomeScreen.focus(home);
        assertEquals(R.id.rl_root, focused.getId());
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WaWaLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        WaWaListInfo room = (WaWaListInfo) next.getSerializableExtra("info");
        assertEquals("201", room.getRoomId());
    }

    /** Each banner does what its link says: app://myWallet opens the coin shop, a page opens at the server's own address. */
    @Test
    public void eachBannerOpensWhatItsLinkSays() {
        HomeActivity home = HomeScreen.start();
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN from the tabs reaches the card that holds the banners.
        assertEquals(R.id.cl_my_card, HomeScreen.focus(home).getId());
        home.fragments[0].headVp.setCurrentItem(1, false); // the first banner ([2, 1, 2, 1] as the pager loops them)
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Item 2 is a web-page banner, and the page opens at the server's own address plus the
        // banner's path.
        home.fragments[0].headVp.setCurrentItem(2, false);
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.SERVER_URL + "h5/activity?flow=1", page.getStringExtra("url"));
    }

    @Test
    public void enteringADollWithSeveralMachinesOpensItsMachineList() {
        HomeActivity home = HomeScreen.start();
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        StandIns.waitFor(() -> home.fragments[1] != null && !home.fragments[1].list.isEmpty());
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // ENTER on the first cell of tab 1 opens the machine list of doll 1 rather than a room,
        // because that doll has several machines.
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WaWaListTVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("doll"));
    }

    @Test
    public void backFromTheGridReturnsToTheTabsAndFromThereAsksBeforeLeaving() {
        HomeActivity home = HomeScreen.start();
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        StandIns.waitFor(() -> home.fragments[1] != null && !home.fragments[1].list.isEmpty());
        HomeScreen.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.rl_root, HomeScreen.focus(home).getId());
        // BACK from a grid cell returns focus to the tab title and keeps tab 1 current; only a
        // second BACK, given on the tabs, brings up the exit dialog.
        HomeScreen.press(home, KeyEvent.KEYCODE_BACK);
        assertTrue(HomeScreen.focus(home) instanceof com.talrera.view.FocusableTitleView);
        assertEquals(1, home.viewpager.getCurrentItem());
        HomeScreen.press(home, KeyEvent.KEYCODE_BACK);
        assertTrue(HomeScreen.texts(home), HomeScreen.texts(home).contains("[是否退出]"));
        assertEquals("退出", ((TextView) HomeScreen.dialog().findViewById(R.id.tv_right_btn)).getText().toString());
        // The right button, 退出, finishes the home screen.
        HomeScreen.dialog().findViewById(R.id.tv_right_btn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredSessionIsRenewedWithTheSavedLoginToken() throws Exception {
        // A user who logged in with the phone earlier (as PhoneLoginActivity does), the account kept.
        String phone = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        LoginService api = App.retrofit.create(LoginService.class);
        // Asks for an SMS code, then logs in with the code StubState holds for that phone, the way
        // PhoneLoginActivity does once the user has typed it.
        api.sendSmsCode(phone, "login", "", "").execute();
        App.myAccount = api.login(phone, "", "", "", "", "Android", "", "", "", "", StubState.smsCode(phone), "", "", "", "", "",
                "", "", "", "", "", "").execute().body();
        // Stores the account JSON under the same cache key that freshUser uses; the test later
        // expects this cached copy to be rewritten with the new sid.
        ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
        String user = App.myAccount.data.user_id;
        String oldSid = App.myAccount.data.sid;
        HomeScreen.startupDialogsSeen(user);
        HomeActivity home = HomeScreen.start();
        StandIns.onTop(home);
        StubState.logout(oldSid); // the server ends the session
        HomeScreen.comeBack(); // the home data request answers 302
        // Waits until the app has replaced the sid. The new sid must belong to the same user and
        // must also be written back to the cache.
        StandIns.waitFor(() -> !oldSid.equals(App.myAccount.data.sid));
        assertEquals(user, StubState.userByToken(App.myAccount.data.sid).id);
        assertTrue(ACache.get(App.mContext).getAsString("save_my_account_data").contains(App.myAccount.data.sid));
    }

    @Test
    public void aNewMessageShowsOnTheMessageButtonUntilItIsOpened() {
        HomeActivity home = HomeScreen.start();
        EventBus.getDefault().post(1001); // what the IM handler posts for a system message
        StandIns.waitFor(() -> true);
        // The message label counts the unread notice, and its tip dot is visible.
        assertEquals("消息(1)", ((TextView) home.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_message_tip).getVisibility());
        home.findViewById(R.id.iv_message).performClick();
        assertEquals(NoticeActivtiy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Runs the main-looper tasks due within the next 600 ms of simulated time. By then, after
        // the notice screen was opened, the label is back to 消息 and the tip is hidden.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("消息", ((TextView) home.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_message_tip).getVisibility());
    }
}
