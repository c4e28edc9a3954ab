package com.talrera.flavor;

import android.content.Intent;
import android.view.ViewGroup;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BillsActivity;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.coin.buycoin.ShowBoxBuyDialog;
import com.talrera.module.coin.buycoin.ShowBoxBuyDialogTest;
import com.talrera.stub.server.StubState;
import com.talrera.util.SPUtils;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The flavor's Alipay hook, as the hold-machine dialog's Alipay button uses it: the payment ends cancelled. */
@RunWith(StandInRunner.class)
public class FlavorHelperTest {

    /**
     * Puts App.downLoadUrl back to xiaomitv.com after each test, because the static field would
     * otherwise carry huaweitv.com into later tests in the shared sandbox.
     */
    @After
    public void channel() {
        App.downLoadUrl = "xiaomitv.com";
    }

    @Test
    public void alipayEndsCancelledAndTheOrderStaysUnpaid() {
        SignedIn.user10001();
        SPUtils.put(App.mContext, "10001_payed", true); // the cancel notice was seen once already
        App.downLoadUrl = "huaweitv.com"; // choosing an item there starts no payment by itself
        BillsActivity host = Robolectric.buildActivity(BillsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class)).setup().get();
        ShowBoxBuyDialog dialog = ShowBoxBuyDialogTest.open(host);
        ((ViewGroup) dialog.getView().findViewById(R.id.rv_buy)).getChildAt(0).performClick();

        // The order count taken before the click is the index of the order the click adds. The
        // balance is recorded to show that no coins were credited.
        int before = StubState.payOrders("10001").size();
        int coins = StubState.balance("10001");
        Screen.slowClick(dialog.getView().findViewById(R.id.rl_alipay));
        // Runs the main looper until the cancel toast shows, and fails after ten seconds.
        StandIns.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> order = StubState.payOrders("10001").get(before);
        assertEquals("alipay", order.get("payType"));
        assertEquals("unpaid", order.get("status"));
        assertEquals(coins, StubState.balance("10001"));
    }
}
