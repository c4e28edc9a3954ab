/*
 * Tests BuyPurchaseDialog, the first-charge window, on a BillsActivity. show() fetches user
 * 10001's window list synchronously and checks that the first charge window names the first
 * purchase item. It builds the dialog from both and shows it, idling the looper so the view exists
 * before a test clicks. Clicking the window starts PaymentActivity with a CoinRechargeEntity on a
 * non-TV channel, or creates an unpaid order on a Xiaomi TV. Closing the window leaves the host
 * running. channel() restores the static App.downLoadUrl after each test.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Looper;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BillsActivity;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.myinfo.act.MainActBaseInfo;
import com.talrera.module.payment.CoinRechargeEntity;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charge window the home screen queues for an activity item of window_list ("First charge"). */
@RunWith(StandInRunner.class)
public class BuyPurchaseDialogTest {

    private BillsActivity host; // any screen: the home screen hosts it in the app
    private BuyPurchaseDialog dialog;

    @Before
    public void show() throws Exception {
        SignedIn.user10001();
        host = Robolectric.buildActivity(BillsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class)).setup().get();
        // 10001 has played, so the window list brings the offer with its item, as the home screen queues them.
        MainActBaseInfo windows = App.gamehallRetrofit.create(ActApi.class).getWindowList("stub-sid-10001", App.curVersion, "Android",
                App.downLoadUrl, "0").execute().body().data;
        ActInfo window = windows.chargeWindow.get(0);
        // Ties the window to the item passed along with it. Both are product a1 in the tests
        // below.
        assertEquals(window.amount_price_id, windows.purchaseItems.get(0).getProductId());
        dialog = BuyPurchaseDialog.newInstance(window, windows.purchaseItems.get(0));
        dialog.showAllowingLoss(host.getSupportFragmentManager(), "3");
        // Runs the pending fragment transaction so getView() is not null when a test clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void channel() {
        App.downLoadUrl = "xiaomitv.com";
    }

    private void clickWindow() {
        // slowClick first waits out the app's half-second fast-click guard.
        Screen.slowClick(dialog.getView().findViewById(R.id.v_bg));
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binding take the next click
    }

    @Test
    public void otherChannelPaysOnThePaymentScreen() {
        // Any channel other than xiaomitv.com takes the payment-screen route.
        App.downLoadUrl = "guangdian.com";
        clickWindow();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        CoinRechargeEntity entity = (CoinRechargeEntity) next.getSerializableExtra("paymentArguments");
        assertEquals("a1", entity.productId);
        assertEquals("¥1", entity.amount);
        // a1 costs 1 yuan. orderInfo carries the offer's text, and isTicket is false.
        assertEquals("Once per user", entity.orderInfo);
        assertFalse(entity.isTicket);
    }

    @Test
    public void closingTheOfferAtOnceLeavesTheScreenRunning() {
        dialog.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // past the offer's late focus request
        // Closing must only dismiss the offer. The host activity is not finished, even after the
        // delayed focus request has run.
        assertFalse(host.isFinishing());
    }

    @Test
    public void tvOrderStaysUnpaidAndTheWindowStaysOpen() {
        // Xiaomi with the default channel sends the click to Xiaomi pay, which creates the order
        // on the server.
        ShadowBuild.setManufacturer("Xiaomi");
        int before = StubState.payOrders("10001").size();
        int coins = StubState.balance("10001");
        clickWindow();
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        assertEquals("a1", StubState.payOrders("10001").get(before).get("productId"));

        PaymentStatusIq iq = new PaymentStatusIq();
        iq.req = StubState.payOrders("10001").get(before).get("orderNum");
        // isReceiveFromService keeps its default false, so the dialog checks the order itself. It
        // finds the order unpaid, shows the toast and keeps the window showing.
        EventBus.getDefault().post(iq);
        StandIns.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.getDialog().isShowing());
        // No coins are added for an unpaid order.
        assertEquals(coins, StubState.balance("10001"));
    }
}
