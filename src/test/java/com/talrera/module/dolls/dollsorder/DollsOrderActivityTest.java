/*
 * Exercises the shipping order screen against the server data in StubState. Each test wins dolls
 * for a user with winDoll, signs in and opens the order screen through
 * DollScreens.openOrderScreen. It then commits, answers the confirm dialog and checks the toast,
 * the coin balance and the submitId an accepted order writes onto every doll in it. The cases
 * cover the 30-coin fee below three dolls, free shipping at three, a sold-out doll, a short
 * balance, the four-doll cap, an expired session and an address with no region.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class DollsOrderActivityTest {

    /**
     * Finds one of user 10001's won dolls by id; get() throws when the id is absent, so a lost
     * doll fails the test instead of yielding null. An accepted order adds a submitId key to the
     * doll, and a refused one leaves it out.
     */
    private static Map<String, String> doll(String id) {
        return StubState.dollsWon("10001").stream().filter(d -> d.get("id").equals(id)).findFirst().get();
    }

    /** Two dolls (below the three that ship free) to the default address: 30 coins go, the dolls join one order. */
    @Test
    public void submitsTheChosenDollsToTheDefaultAddress() throws Exception {
        // winDoll returns the new doll's id, which is used later to read back its submitId.
        String first = StubState.winDoll("10001", "101");
        String second = StubState.winDoll("10001", "102");
        DollScreens.signIn();
        // The balance is read after signIn and before ordering, so the later check measures only
        // what the order took.
        int coins = StubState.balance("10001");
        Activity dolls = Robolectric.buildActivity(MyDollActivity.class, new Intent(App.mContext, MyDollActivity.class)).setup().get();
        Activity order = DollScreens.openOrderScreen(dolls);
        // The default address shows province, city, area and street joined with no separator.
        assertTrue(DollScreens.texts(order).toString(), DollScreens.texts(order).contains("BeijingBeijingHaidian1 Test Road"));

        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        // The dialog must ask this exact question, which names the 30-coin charge for two dolls.
        DollScreens.answerYes("是否确认扣除30乐币提交发货申请？");
        DollScreens.settle(order::isFinishing);

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(coins - 30, StubState.balance("10001"));
        String submitId = doll(first).get("submitId");
        assertNotNull(submitId);
        // Both dolls share one submitId, which is how a single order holding both is checked.
        assertEquals(submitId, doll(second).get("submitId"));
        Intent front = shadowOf(order).getNextStartedActivity();
        assertEquals(MyDollActivity.class.getName(), front.getComponent().getClassName());
        // the one My dolls screen below comes to the front, no second one opens on top of it, and shows the dolls as ordered
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, order.getPackageManager().getActivityInfo(front.getComponent(), 0).launchMode);
        // This is the data of the My dolls screen left below the order screen. The wait counts
        // dolls marked finished with the new submitId until both are there.
        List<UserDollsEntity.Dolls> shown = ((BaseQuickAdapter<UserDollsEntity.Dolls, ?>) ((RecyclerView) dolls.findViewById(R.id.recycle)).getAdapter()).getData();
        DollScreens.settle(() -> shown.stream().filter(d -> d.finished == 1 && submitId.equals(d.submitId)).count() == 2);
    }

    /** A sold-out doll among the chosen ones: the server's message shows, nothing is ordered and no coins go. */
    @Test
    public void aSoldOutDollIsRefused() {
        StubState.winDoll("10001", "101");
        // Room 301's doll is the sold-out one, named Space Robot in the server's refusal.
        String robot = StubState.winDoll("10001", "301");
        DollScreens.signIn();
        int coins = StubState.balance("10001");
        // No My dolls screen is passed here, unlike the first test, since nothing below is
        // checked.
        Activity order = DollScreens.openOrderScreen();

        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        DollScreens.answerYes("是否确认扣除30乐币提交发货申请？");
        DollScreens.settle(() -> "Space Robot已售罄".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(order.isFinishing());
        // No submitId on the refused doll and an unchanged balance show that the refusal took
        // nothing.
        assertFalse(doll(robot).containsKey("submitId"));
        assertEquals(coins, StubState.balance("10001"));
    }

    /** A third doll chosen reaches the free-shipping count: the question asks for no coins and none go. */
    @Test
    public void threeDollsShipFree() {
        StubState.winDoll("10001", "101");
        StubState.winDoll("10001", "101");
        String third = StubState.winDoll("10001", "102");
        DollScreens.signIn();
        int coins = StubState.balance("10001");
        Activity order = DollScreens.openOrderScreen();

        // Rows 0 and 1 are already chosen when the screen opens. Choosing row 2 makes three, and
        // the shown fee drops from 30 to 0乐币.
        DollScreens.click(((RecyclerView) order.findViewById(R.id.rv_doll)).getChildAt(2));
        assertEquals("0乐币", ((TextView) order.findViewById(R.id.tv_count)).getText().toString());
        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        // With no fee, the question leaves the charge out.
        DollScreens.answerYes("是否确认提交发货申请？");
        DollScreens.settle(order::isFinishing);

        assertNotNull(doll(third).get("submitId"));
        assertEquals(coins, StubState.balance("10001"));
    }

    /** Fewer coins than the shipping costs: the screen offers to buy coins instead of ordering. */
    @Test
    public void aShortBalanceLeadsToBuyingCoins() {
        StubState.winDoll("10001", "101");
        // This spends all but 10 coins, 20 short of the 30-coin fee. The finally block gives them
        // back so later tests start from the usual balance.
        int spent = StubState.balance("10001") - 10;
        StubState.spend("10001", spent);
        try {
            DollScreens.signIn();
            Activity order = DollScreens.openOrderScreen();

            DollScreens.click(order.findViewById(R.id.btn_order_commit));
            // Confirming the short-balance dialog starts BuyCoinNewActivity instead of ordering,
            // and the balance stays at 10.
            DollScreens.answerYes("三只包邮哦，要不要再去尝试抓一只？");

            assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
            assertEquals(10, StubState.balance("10001"));
        } finally {
            StubState.earn("10001", spent);
        }
    }

    /** At most four dolls go in one order: a fifth cannot be chosen. */
    @Test
    public void noMoreThanFourDollsPerOrder() {
        // Five dolls are won. Rows 0 and 1 start chosen, and the clicks on rows 2 and 3 fill the
        // order to four, so the click on row 4 is refused.
        for (int i = 0; i < 5; i++) StubState.winDoll("10001", "101");
        DollScreens.signIn();
        Activity order = DollScreens.openOrderScreen();
        RecyclerView chosen = order.findViewById(R.id.rv_doll);

        DollScreens.click(chosen.getChildAt(2));
        DollScreens.click(chosen.getChildAt(3));
        DollScreens.click(chosen.getChildAt(4));

        assertEquals("每笔订单最多选择4个娃娃", ShadowToast.getTextOfLatestToast());
        assertFalse(chosen.getChildAt(4).findViewById(R.id.cb_doll).isActivated());
    }

    /** A session that has run out: the server refuses the order and says why. */
    @Test
    public void anExpiredSessionIsRefused() {
        StubState.winDoll("10001", "101");
        String doll = StubState.winDoll("10001", "101");
        DollScreens.signIn();
        Activity order = DollScreens.openOrderScreen();
        // The sid is replaced after the screen opens, so the order request carries a session the
        // server rejects with "sessionId is invalid".
        App.myAccount.data.sid = "expired-sid";

        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        DollScreens.answerYes("是否确认扣除30乐币提交发货申请？");
        DollScreens.settle(() -> "sessionId is invalid".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(order.isFinishing());
        // A refused order writes no submitId on the doll.
        assertFalse(doll(doll).containsKey("submitId"));
    }

    /** An address kept without its region (no province, city or area): its street still goes with the order. */
    @Test
    public void anAddressWithoutRegionKeepsItsStreet() throws Exception {
        // freshUser gives a new signed-in account. The address added next is stored with empty
        // province, city and area.
        Account me = SignedIn.freshUser();
        App.retrofit.create(IEditAddrModel.class).requestAddUserAddress(me.data.user_id, "13900000009", "5 Plain Street", "Fresh", "", "", "", 1).execute();
        String won = StubState.winDoll(me.data.user_id, "101");
        // 30 coins are added on the server and the local amount is set to match, so the one-doll
        // fee can be paid.
        StubState.earn(me.data.user_id, 30);
        me.data.amount = "30";
        Activity order = DollScreens.openOrderScreen();

        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        DollScreens.answerYes("是否确认扣除30乐币提交发货申请？");
        DollScreens.settle(order::isFinishing);

        String submitId = StubState.dollsWon(me.data.user_id).stream().filter(d -> d.get("id").equals(won)).findFirst().get().get("submitId");
        // The order is read back by its submitId; its addr must hold the street even with no
        // region in front of it.
        assertEquals("5 Plain Street", App.retrofit.create(IDollsOrderMVP.Model.class).getOrderInfo(me.data.sid, submitId, "0").execute().body().data.order.addr);
    }
}
