/*
 * Tests the doll details screen for user 10001, opened through DollScreens.clickOwnDoll so it
 * receives the intent the own-dolls grid builds. StubState holds the doll data: winDoll adds a
 * catch and returns its id, while balance and dollsWon read back what the server holds. The tests
 * cover exchanging a doll for coins, handing dolls to the order screen, an order's time, an
 * expired doll and a start without a doll. Waits use DollScreens.settle, and confirm dialogs are
 * answered by their exact text.
 */
package com.talrera.module.myinfo.userdolls;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.ExpiredDollsActivity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class WawaDetailsTVActivityTest {

    /**
     * Clicks the doll in the own-dolls grid and builds the details screen from the intent that
     * click started.
     */
    private static Activity details(String dollId) {
        Activity grid = DollScreens.clickOwnDoll(dollId);
        return Robolectric.buildActivity(WawaDetailsTVActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /**
     * Finds a won doll by id in the server's list for 10001; get() throws if no doll has that id,
     * which fails the test.
     */
    private static Map<String, String> doll(String id) {
        return StubState.dollsWon("10001").stream().filter(d -> d.get("id").equals(id)).findFirst().get();
    }

    /** A doll won is exchanged for its coins: the server credits them and the screen shows it exchanged. */
    @Test
    public void exchangesTheDollForCoins() {
        String id = StubState.winDoll("10001", "201");
        DollScreens.signIn();
        int coins = StubState.balance("10001");
        Activity screen = details(id);
        assertEquals("Pink Rabbit", ((TextView) screen.findViewById(R.id.tv_wawa_name)).getText().toString());
        // The 25 shown here is the value that the confirmation text and the balance check below
        // reuse.
        assertEquals("25", ((TextView) screen.findViewById(R.id.tv_credit)).getText().toString());

        DollScreens.click(screen.findViewById(R.id.bn_credit));
        // The dialog is matched on its full text, line break included, so the amount offered to
        // the user is checked too.
        DollScreens.answerYes("确定将选中娃娃\n兑换为25积分？");
        DollScreens.settle(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        // The balance read before opening, plus 25: 100 before gives 125 after.
        assertEquals(coins + 25, StubState.balance("10001"));
        // The server's doll record keeps the 25 coins in to_score.
        assertEquals("25", doll(id).get("to_score"));
        assertEquals("已兑换", ((TextView) screen.findViewById(R.id.tv_wawa_state)).getText().toString());
    }

    /** "Submit order" hands the dolls that go with this one to the order screen. */
    @Test
    public void submitOpensTheOrderScreen() {
        String id = StubState.winDoll("10001", "101");
        DollScreens.signIn();
        Activity screen = details(id);

        DollScreens.click(screen.findViewById(R.id.ll_submit));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DollsOrderActivity.class.getName(), next.getComponent().getClassName());
        UserDollsEntity dolls = (UserDollsEntity) next.getSerializableExtra("dolls");
        // The dolls handed over include this one, matched by orderId, among any others that go
        // with it.
        assertTrue(dolls.list.stream().anyMatch(d -> d.orderId.equals(id)));
    }

    /** A doll just ordered on the order screen shows the order's time (the server's seconds) on its details: now. */
    @Test
    public void aNewOrderShowsItsTimeOnTheDetails() throws Exception {
        StubState.winDoll("10001", "101");
        DollScreens.signIn();
        // The own-dolls grid stays open through the order, so its data can be read after the order
        // screen closes.
        Activity dolls = Robolectric.buildActivity(MyDollActivity.class, new Intent(App.mContext, MyDollActivity.class)).setup().get();
        Activity order = DollScreens.openOrderScreen(dolls);
        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        // Confirming this dialog submits the order, which costs 30 coins.
        DollScreens.answerYes("是否确认扣除30乐币提交发货申请？");
        DollScreens.settle(order::isFinishing);
        RecyclerView grid = dolls.findViewById(R.id.recycle);
        List<UserDollsEntity.Dolls> shown = ((BaseQuickAdapter<UserDollsEntity.Dolls, ?>) grid.getAdapter()).getData();
        // Polls the first item of the grid's adapter data until it is marked finished, showing
        // that the grid reloaded after the order.
        DollScreens.settle(() -> shown.get(0).finished == 1);
        DollScreens.click(grid.findViewHolderForAdapterPosition(0).itemView);
        Activity screen = Robolectric.buildActivity(WawaDetailsTVActivity.class, shadowOf(dolls).getNextStartedActivity()).setup().get();
        String time = ((TextView) screen.findViewById(R.id.tv_time_end)).getText().toString();
        // The text is parsed with the pattern the screen shows; a text in any other format throws
        // ParseException and fails the test.
        long shownAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        // Passes when the shown time is within 60000 ms of now, which allows for whole-second
        // server times and the test's own run time.
        assertTrue(time, Math.abs(System.currentTimeMillis() - shownAt) < 60_000);
    }

    /** An expired doll can be neither shipped nor exchanged; its query opens the expired dolls. */
    @Test
    public void anExpiredDollOpensTheExpiredList() {
        DollScreens.signIn();
        Activity screen = details("9006");
        assertEquals("已过期", ((TextView) screen.findViewById(R.id.tv_wawa_state)).getText().toString());
        // The exchange label must be missing from every text on the screen.
        assertTrue(DollScreens.texts(screen).toString(), !DollScreens.texts(screen).contains("兑换积分"));

        DollScreens.click(screen.findViewById(R.id.ll_query));
        assertEquals(ExpiredDollsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Started by its name with no doll, the screen says so and closes, and nothing comes after. */
    @Test
    public void withoutADollItClosesQuietly() {
        DollScreens.signIn();
        Activity screen = Robolectric.buildActivity(WawaDetailsTVActivity.class, new Intent(App.mContext, WawaDetailsTVActivity.class)).setup().get();
        assertEquals("没有娃娃对象", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Keeps the test running two seconds past the finish, so any work the screen posted gets
        // its chance to run and fail here.
        long later = System.currentTimeMillis() + 2000;
        StandIns.waitFor(() -> System.currentTimeMillis() > later);
    }
}
