/*
 * Covers MyDollActivity's grid in three ways: the signed-in user's own dolls, clicking one doll,
 * and another player's dolls opened by id and nick. isOpen and open compute, from StubState's
 * records, how many dolls are still open. The header and the set of dolls handed to
 * DollsOrderActivity are checked against that count.
 */
package com.talrera.module.dolls;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsTVActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class CaughtDollFragmentTest {

    /**
     * A won doll counts as open when its record has none of the keys submitId, to_score and
     * expired.
     */
    private static boolean isOpen(Map<String, String> doll) {
        return !doll.containsKey("submitId") && !doll.containsKey("to_score") && !doll.containsKey("expired");
    }

    private static long open(String userId) {
        // Counts the open records among all the dolls the user has won.
        return StubState.dollsWon(userId).stream().filter(CaughtDollFragmentTest::isOpen).count();
    }

    /** The home screen's doll button (no extras): the user's own dolls, then "apply for shipping" hands on the open ones. */
    @Test
    public void ownDollsGoOnToTheShippingOrder() {
        DollScreens.signIn();
        String won = StubState.winDoll("10001", "101");
        // caught includes the dolls StubState held before this win.
        int caught = StubState.dollsWon("10001").size();
        Activity screen = Robolectric.buildActivity(MyDollActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // Only the first page is awaited. With 25 dolls the test waits for 20 items, with 3 dolls
        // it waits for 3.
        DollScreens.settle(() -> grid.getAdapter().getItemCount() >= Math.min(caught, 20)); // the first page

        List<String> texts = DollScreens.texts(screen);
        // The header shows the total caught count and the open count computed from StubState.
        assertTrue(texts.toString(), texts.contains(String.format("共抓住%d次，%d个未申请", caught, open("10001"))));
        assertTrue(texts.toString(), texts.contains("Brown Bear"));

        DollScreens.click(screen.findViewById(R.id.btn_apply_shipping));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DollsOrderActivity.class.getName(), next.getComponent().getClassName());
        UserDollsEntity dolls = (UserDollsEntity) next.getSerializableExtra("dolls");
        // The doll won in this test must be among those handed on.
        assertTrue(dolls.list.stream().anyMatch(d -> d.orderId.equals(won)));
        for (UserDollsEntity.Dolls d : dolls.list) {
            // Every doll handed on must match a StubState record that is still open.
            assertTrue(d.orderId, isOpen(StubState.dollsWon("10001").stream().filter(w -> w.get("id").equals(d.orderId)).findFirst().get()));
        }
    }

    /** A doll of the grid opens its details with the dolls that go with it. */
    @Test
    public void aDollOpensItsDetails() {
        DollScreens.signIn();
        Activity screen = Robolectric.buildActivity(MyDollActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycle);
        DollScreens.settle(() -> grid.getChildCount() > 0);

        DollScreens.click(grid.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WawaDetailsTVActivity.class.getName(), next.getComponent().getClassName());
        UserDollsEntity.Dolls doll = (UserDollsEntity.Dolls) next.getSerializableExtra("doll");
        // The first grid cell belongs to the first record StubState lists for 10001.
        assertEquals(StubState.dollsWon("10001").get(0).get("id"), doll.orderId);
    }

    /** Another player's dolls (from the ranking or catch records): their nick and count, without the shipping buttons. */
    @Test
    public void anotherPlayersDolls() {
        DollScreens.signIn();
        // USER_ID and USER_NICK make the screen show player 10002's dolls instead of the signed-in
        // user's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)
                .putExtra(MyDollActivity.USER_ID, "10002").putExtra(MyDollActivity.USER_NICK, "Lucky");
        Activity screen = Robolectric.buildActivity(MyDollActivity.class, intent).setup().get();
        int caught = StubState.dollsWon("10002").size();
        // Waits for the count text that the other player's view shows.
        DollScreens.settle(() -> DollScreens.texts(screen).contains(String.format("共%d个娃娃(含赠送)", caught)));

        List<String> texts = DollScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Lucky"));
        // The shipping button's text is absent from another player's view.
        assertTrue(texts.toString(), !texts.contains("申请发货"));
    }
}
