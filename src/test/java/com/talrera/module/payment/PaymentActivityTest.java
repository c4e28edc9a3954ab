/*
 * Opens PaymentActivity with each kind of PaymentEntity (coin, VIP and hold-machine) and checks
 * what it asks the server for and what it shows. signIn records user 10001's order count and coin
 * balance before each test, so checks count only the orders that test made. open waits until the
 * expected orders exist and their QR images are drawn. The class subscribes itself to EventBus to
 * catch the order the screen reports when it closes, and channel restores the App.downLoadUrl that
 * one test changes.
 */
package com.talrera.module.payment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.EventTypes;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The QR payment screen as the coin shop, the VIP calculator and the hold-machine dialog open it. */
@RunWith(StandInRunner.class)
public class PaymentActivityTest {

    /**
     * Orders 10001 already had before the test; the orders made here start at this index.
     */
    private int before;
    private int coins;
    /**
     * Order number the screen posted while closing, set by onEventMainThread.
     */
    private String reported;

    @Before
    public void signIn() {
        SignedIn.user10001();
        before = StubState.payOrders("10001").size();
        coins = StubState.balance("10001");
    }

    @After
    public void channel() {
        App.downLoadUrl = "xiaomitv.com";
    }

    /**
     * orders is how many pay orders the screen should create: 2 when WeChat and Alipay codes both
     * show, 1 when only WeChat does. The Alipay image is awaited only when two orders are
     * expected.
     */
    private ActivityController<PaymentActivity> open(PaymentEntity entity, int orders) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("paymentArguments", entity); // as PaymentActivity.start6 builds it
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        StandIns.waitFor(() -> StubState.payOrders("10001").size() == before + orders
                && ((ImageView) c.get().findViewById(R.id.iv_wechat_qrcode)).getDrawable() != null
                && (orders < 2 || ((ImageView) c.get().findViewById(R.id.iv_alipay_qrcode)).getDrawable() != null));
        return c;
    }

    @Test
    public void coinOrderShowsTwoQrCodesForUnpaidOrdersAndReportsTheOrderOnLeaving() {
        ActivityController<PaymentActivity> c = open(new CoinRechargeEntity(2, "¥30", "300 + 30 extra", "p30", 1, "满30元加送50乐币", true), 2);
        List<String> texts = Screen.texts(c.get());
        assertTrue(texts.toString(), texts.contains("¥30") && texts.contains("300 + 30 extra") && texts.contains("满30元加送50乐币"));
        // Picks only this test's two orders: with 5 earlier orders, these are indexes 5 and 6.
        List<Map<String, String>> orders = StubState.payOrders("10001").subList(before, before + 2);
        for (Map<String, String> o : orders) {
            assertEquals("p30", o.get("productId"));
            assertEquals("1", o.get("couponId"));
            assertEquals("unpaid", o.get("status"));
        }
        assertTrue(((ImageView) c.get().findViewById(R.id.iv_alipay_qrcode)).getDrawable() != null);

        // Subscribed only around the teardown, so the sole event caught is the one posted while
        // the screen closes.
        EventBus.getDefault().register(this);
        c.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        // Either of the two orders may be the one reported.
        assertTrue(reported, orders.get(0).get("orderNum").equals(reported) || orders.get(1).get("orderNum").equals(reported));
        // The balance is unchanged because neither order was paid.
        assertEquals(coins, StubState.balance("10001"));
    }

    /**
     * Runs on the main thread for each PaymentStatusIq; events marked as received from the service
     * are skipped, so only the screen's own report sets reported.
     */
    public void onEventMainThread(PaymentStatusIq iq) {
        if (!iq.isReceiveFromService) reported = iq.req;
    }

    @Test
    public void channelWithoutAlipayOrdersOnlyByWechat() {
        // Under this channel value the screen leaves out Alipay, so open expects a single order.
        App.downLoadUrl = "guangdian.com";
        ActivityController<PaymentActivity> c = open(new CoinRechargeEntity(2, "¥6", "60 coins", "p10", 0, "", false), 1);
        assertEquals(View.GONE, c.get().findViewById(R.id.cv_alipay).getVisibility());
        assertEquals("p10", StubState.payOrders("10001").get(before).get("productId"));
    }

    @Test
    public void vipOrderShowsTheNewExpiryAndLeavesTheLevel() {
        ActivityController<PaymentActivity> c = open(new VipRechargeEntity(0, "¥45", "VIP 2 for 30 days", "v2", "2030-01-01", "45", "60", 0), 2);
        assertTrue(Screen.texts(c.get()).contains("到期时间：2030-01-01"));
        assertEquals("v2", StubState.payOrders("10001").get(before).get("productId"));
        // The level stays at 1 because the VIP order is unpaid.
        assertEquals(1, StubState.user("10001").vipLevel);
    }

    @Test
    public void holdOrderCountsDownAndClosesAtZero() {
        ActivityController<PaymentActivity> c = open(new OccupyRechargeEntity(1, "¥6", "101", "60乐币", "h1", 0), 2);
        assertTrue(Screen.texts(c.get()).contains("60乐币"));
        EventTypes.UpdateCountDown tick = new EventTypes.UpdateCountDown();
        // 30000 ms is shown as 30秒.
        tick.time = 30000;
        EventBus.getDefault().post(tick);
        assertTrue(Screen.texts(c.get()).contains("30秒"));
        tick.time = 0;
        EventBus.getDefault().post(tick);
        // A count of zero closes the screen.
        assertTrue(c.get().isFinishing());
        // The panel fragment is fetched before destroy so its subscription can be checked
        // afterwards.
        Object panel = c.get().getSupportFragmentManager().findFragmentById(R.id.fl_order_info);
        c.pause().stop().destroy();
        assertFalse("the closed panel still takes count-down events", EventBus.getDefault().isRegistered(panel));
    }

    @Test
    public void holdOrderTheServerRefusesEndsTheLoading() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("paymentArguments", new OccupyRechargeEntity(1, "¥6", "101", "60乐币", "h0", 0)); // no longer sold
        // Not opened through open, because no order is expected here.
        Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        // The loading dialog shown while the hold order is requested.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for both the server's refusal toast and the loading dialog to close.
        StandIns.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()) && !loading.isShowing());
        // The refused request adds no pay order.
        assertEquals(before, StubState.payOrders("10001").size());
    }
}
