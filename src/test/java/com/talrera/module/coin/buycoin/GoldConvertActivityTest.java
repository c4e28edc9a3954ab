/*
 * Tests the gold-to-coin exchange screen for user 10001. open() waits until the total line shows
 * the loaded gold balance, then parses the number after its label into gold. The tests use gold
 * for the expected balance after an exchange and to build an amount above it. exchange types an
 * amount, clicks, and idles the main looper so that a following exchange call's click is taken
 * too.
 */
package com.talrera.module.coin.buycoin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gold → coins, as the hold-machine dialog opens it (10 gold make 1 coin, at least 10 gold). */
@RunWith(StandInRunner.class)
public class GoldConvertActivityTest {

    private GoldConvertActivity screen;
    private int gold;

    @Before
    public void open() {
        SignedIn.user10001();
        screen = Robolectric.buildActivity(GoldConvertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoldConvertActivity.class)).setup().get();
        TextView total = screen.findViewById(R.id.tv_total);
        StandIns.waitFor(() -> total.getText().toString().startsWith("金币余额："));
        // Strips the label prefix. For example, the label followed by 120 gives gold = 120.
        gold = Integer.parseInt(total.getText().toString().substring("金币余额：".length()));
    }

    private void exchange(String amount) {
        ((EditText) screen.findViewById(R.id.et_gold)).setText(amount);
        screen.findViewById(R.id.tv_change).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click binding takes one click per frame
    }

    @Test
    public void goldBecomesCoins() {
        int coins = StubState.balance("10001");
        ((EditText) screen.findViewById(R.id.et_gold)).setText("50");
        // The coin preview follows the typed amount before any click: 50 gold at 10 per coin shows
        // 5.
        assertEquals("5", ((TextView) screen.findViewById(R.id.tv_lebi)).getText().toString());
        screen.findViewById(R.id.tv_change).performClick();
        StandIns.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful exchange takes the 50 gold from the shown balance and adds 5 coins to the
        // server balance.
        assertTrue(Screen.texts(screen).contains("金币余额：" + (gold - 50)));
        assertEquals(coins + 5, StubState.balance("10001"));

        screen.onBackPressed();
        // Going back after the exchange sets RESULT_OK as the result for whatever opened the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void tooLittleOrMoreThanTheBalanceIsRefused() {
        int coins = StubState.balance("10001");
        // 5 is under the 10-gold minimum, and gold + 10 is 10 over the balance. Both are refused
        // with a toast right after the click.
        exchange("5");
        assertEquals("最少兑换10金币", ShadowToast.getTextOfLatestToast());
        exchange(String.valueOf(gold + 10));
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());
        // The condition holds at once, so this only passes through StandIns' wait step before the
        // unchanged balances are checked.
        StandIns.waitFor(() -> true);
        assertTrue(Screen.texts(screen).contains("金币余额：" + gold));
        assertEquals(coins, StubState.balance("10001"));
    }
}
