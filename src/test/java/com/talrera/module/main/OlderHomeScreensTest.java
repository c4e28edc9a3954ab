package com.talrera.module.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home screens the manifest still declares: each starts and shows the signed-in user's data. */
@RunWith(StandInRunner.class)
public class OlderHomeScreensTest {

    private String user;
    private String nick;
    private ActivityController<? extends Activity> controller;

    @Before
    public void signIn() {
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
        StandIns.waitFor(() -> HomeScreen.textsOf(a.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void myDollsAsTheHomeButtonOpensItShowsTheDollsWon() {
        MyDollActivity dolls = open(MyDollActivity.class, intent(MyDollActivity.class));
        waitForText(dolls, "[Pink Rabbit]");
        assertTrue(HomeScreen.textsOf(dolls.getWindow().getDecorView()).contains("共抓住1次，1个未申请"));
    }

    @Test
    public void myInfoShowsTheUserAndBalance() {
        MyInfoActivity info = open(MyInfoActivity.class, intent(MyInfoActivity.class));
        waitForText(info, "[" + nick + "][ID：" + user + "]");
        assertTrue(HomeScreen.textsOf(info.getWindow().getDecorView()).contains("[100乐币]"));
    }

    @Test
    public void catchRecordListsTheWinnersOfEveryMachine() {
        DollsCatchRecordActivity record = open(DollsCatchRecordActivity.class, intent(DollsCatchRecordActivity.class));
        waitForText(record, "[" + nick + "]");
    }

    @Test
    public void mainActivityShowsTheDolls() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        RecyclerView list = main.findViewById(R.id.rv_list);
        StandIns.waitFor(() -> list.getAdapter().getItemCount() == 4); // the banner and three dolls
        list.scrollToPosition(3);
        waitForText(main, "[Space Robot]");
    }

    @Test
    public void homeOldActivityOpensOnItsHomeTabWithCategoriesAndHomeActivities() {
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class));
        waitForText(home, "[All][Plush][Figures]");
        waitForText(home, "[New machines every week]"); // HomeActFragment, from userController/home_activiy
        View act = home.findViewById(R.id.tv_ha_tx);
        while (!act.isClickable()) act = (View) act.getParent();
        act.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("activity?flow=2"));
    }

    @Test
    public void homeOldActivityOpensOnItsDollsTab() {
        HomeOldActivity home = open(HomeOldActivity.class, intent(HomeOldActivity.class).putExtra(HomeOldActivity.TABHOST_POS, 1));
        waitForText(home, "[Pink Rabbit]");
        assertTrue(HomeScreen.textsOf(home.getWindow().getDecorView()).contains("[首页][娃娃][我的]"));
    }
}
