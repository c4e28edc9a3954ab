/*
 * Sets account 10001 to VIP level 1, has the device report Xiaomi as its maker, notes how many pay
 * orders 10001 already has, and opens NewVipActivity. Each test waits for the "¥45 / 1个月" price
 * card to show. Submitting must add one unpaid order for product v2 and leave the level at 1. A
 * PaymentStatusIq posted for that order must bring the "订单未支付" toast without raising the level.
 * The count taken in open() is what lets the tests find the order just placed.
 */
package com.talrera.module.vip;

import android.content.Intent;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.stub.server.StubState;
import com.talrera.util.CommonUtils;
import com.talrera.wawaji.mitv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP levels (from "my info", coupons, banners): the cards, the order through the pay-channel agent and its query. */
@RunWith(StandInRunner.class)
public class NewVipActivityTest {

    private NewVipActivity screen;
    /**
     * The index the new order will have: with 3 earlier orders, get(3) is the one this test
     * placed.
     */
    private int before;

    @Before
    public void open() {
        SignedIn.user10001().data.vipLevel = 1;
        // The maker the app sees for the rest of the test.
        ShadowBuild.setManufacturer("Xiaomi");
        before = StubState.payOrders("10001").size();
        screen = Robolectric.buildActivity(NewVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewVipActivity.class)).setup().get();
        // Waits for the level cards to load before any test reads or clicks them.
        StandIns.waitFor(() -> Screen.texts(screen).contains("¥45 / 1个月"));
    }

    @Test
    public void showsTheLevelsAndOrdersTheChosenOneUnpaid() {
        // Level 2 is not held, so its card shows "未开通" with its length.
        assertTrue(Screen.texts(screen).contains("未开通VIP 2 for 30 days"));
        // the user's own level shows its end (the server's seconds), not 未开通
        assertTrue(Screen.texts(screen).contains("到期时间：" + CommonUtils.formatDate(1893456000L * 1000)));

        screen.findViewById(R.id.tv_submit).performClick();
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        Map<String, String> order = StubState.payOrders("10001").get(before);
        assertEquals("v2", order.get("productId"));
        // Placing an order must not pay it or raise the level, either on the server or locally.
        assertEquals("unpaid", order.get("status"));
        assertEquals(1, StubState.user("10001").vipLevel);
    }

    @Test
    public void orderQueryShowsItUnpaidAndKeepsTheLevel() {
        screen.findViewById(R.id.tv_submit).performClick();
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        // Builds the payment query the app receives over IM; req carries the new order's number.
        PaymentStatusIq iq = new PaymentStatusIq();
        iq.req = StubState.payOrders("10001").get(before).get("orderNum");
        // Delivered on the default EventBus, where the screen's handler picks it up.
        EventBus.getDefault().post(iq);
        StandIns.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The local account must still be level 1 after the unpaid answer.
        assertEquals(1, App.myAccount.data.vipLevel);
    }
}
