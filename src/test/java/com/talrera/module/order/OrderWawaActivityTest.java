/*
 * Tests the orders screen for the DollScreens user, with orders placed first through
 * DollScreens.placeOrder, which returns the submit id that order rows show. orders() opens the
 * screen and waits for rows. Each test then reads the visible texts or moves focus in the left
 * menu or the fragment's titles, as a remote would, and waits with DollScreens.settle for the list
 * or the empty view. Opening an order is checked through the intent it starts for
 * CheckDollsActivity.
 */
package com.talrera.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.dolls.dollsorder.CheckDollsActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class OrderWawaActivityTest {

    /**
     * Returns only once the list has a child, so every test starts with its first rows loaded.
     */
    private static Activity orders() {
        // The home screen's bill button (OrderWawaActivity.start).
        Activity screen = Robolectric.buildActivity(OrderWawaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderWawaActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle);
        DollScreens.settle(() -> list.getChildCount() > 0);
        return screen;
    }

    /** The user's orders are listed newest first; an order opens its details with its dolls. */
    @Test
    public void listsTheOrdersAndOpensOne() {
        DollScreens.signIn();
        // One order holding two dolls; the details opened below must list both.
        String submitId = DollScreens.placeOrder("101", "201");
        Activity screen = orders();

        List<String> texts = DollScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("订单号：" + submitId));
        // A row names the doll with two spaces before its count.
        assertTrue(texts.toString(), texts.contains("Pink Rabbit  x1"));
        assertTrue(texts.toString(), texts.contains("运费：30乐币"));

        DollScreens.click(((RecyclerView) screen.findViewById(R.id.recycle)).getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckDollsActivity.class.getName(), next.getComponent().getClassName());
        UserDollsEntity dolls = (UserDollsEntity) next.getSerializableExtra("dolls");
        // Both dolls of the order arrive, and the first carries the submit id that the row shows.
        assertEquals(2, dolls.list.size());
        assertEquals(submitId, dolls.list.get(0).submitId);
    }

    /** The left menu filters by shipping state: a new order is "to ship", not "done". */
    @Test
    public void theMenuFiltersByState() {
        DollScreens.signIn();
        String submitId = DollScreens.placeOrder("101");
        Activity screen = orders();
        RecyclerView menu = screen.findViewById(R.id.rv_menu);
        RecyclerView list = screen.findViewById(R.id.recycle);

        // Menu items change the filter on focus, so requestFocus alone switches the list, with no
        // click.
        menu.getChildAt(4).requestFocus();
        DollScreens.settle(() -> screen.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        // Under this filter the new order must not appear and the empty view shows.
        assertTrue(DollScreens.texts(screen).toString(), !DollScreens.texts(screen).contains("订单号：" + submitId));

        menu.getChildAt(1).requestFocus();
        // Back on item 1, the new order shows again.
        DollScreens.settle(() -> list.getChildCount() > 0 && DollScreens.texts(screen).contains("订单号：" + submitId));
    }

    /** The remote's first key, with nothing focused yet, leaves the screen open. */
    @Test
    public void aKeyBeforeAnyFocusLeavesTheScreenOpen() {
        DollScreens.signIn();
        Activity screen = orders();
        // The key reaches the window with no view focused, and the screen must not finish.
        DollScreens.press(screen.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(screen.isFinishing());
    }

    /** The exchange tab with no exchange orders says so, not the caught dolls' hint. */
    @Test
    public void anEmptyExchangeTabOffersAnExchange() {
        DollScreens.signIn();
        Activity screen = orders();
        // The order fragment is found by its tag, order, and its page titles act as the tabs;
        // title 1 is the exchange tab.
        OrderFragment orders = (OrderFragment) ((OrderWawaActivity) screen).getSupportFragmentManager().findFragmentByTag("order");
        orders.pageTitleArrary.get(1).requestFocus();
        DollScreens.settle(() -> screen.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        // The empty text invites an exchange rather than showing the caught dolls' hint.
        assertEquals("暂无相关订单，去兑换一个吧", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }
}
